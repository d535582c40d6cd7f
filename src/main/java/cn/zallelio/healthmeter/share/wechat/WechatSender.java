/*
 * Sends an existing image file to WeChat as an image message. The full image is referenced by its
 * path, a 150×150 thumbnail is attached as bytes, and the request goes to the API object from
 * WechatUtil.
 */
package cn.zallelio.healthmeter.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import cn.veltaVel.healthmeter.R;

import java.io.File;

/**
 * 把图片文件发送到微信
 */
public class WechatSender {

	private static final int THUMB_SIZE = 150;

	public void sendImageToWechat(Context context, String path) {
		File file = new File(path);
		// A missing file stops here with a long toast, before any decoding.
		if (!file.exists()) {
			Toast.makeText(context, R.string.send_img_file_not_exist, Toast.LENGTH_LONG).show();
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.imagePath = path;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		Bitmap bmp = BitmapFactory.decodeFile(path);
		// The thumbnail is squeezed to a square whatever the source's aspect ratio.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		msg.thumbData = WechatUtil.Bitmap2Bytes(thumbBmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WechatUtil.buildTransaction("img");
		req.message = msg;
		WechatUtil.getWeChatAPI(context).sendReq(req);
	}
}
