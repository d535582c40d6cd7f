/*
 * A single static listener slot: sendBroadcast passes the string to it, or drops the string when
 * no listener is set. A later setMysend replaces the earlier listener.
 */
package cn.zallelio.healthmeter.util;

public class MySendBroadcast {
    public interface MySend {
        void send(String value);
    }

    public static MySend mySend;

    public static void setMysend(MySend mysend) {
        MySendBroadcast.mySend = mysend;
    }

    public static void sendBroadcast(String str) {
        if (mySend != null) {
            mySend.send(str);

        }
    }

}
