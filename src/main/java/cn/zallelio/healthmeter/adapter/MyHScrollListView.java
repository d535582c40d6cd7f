/*
 * Declares an empty class with no members or behavior.
 */
package cn.zallelio.healthmeter.adapter;

public class MyHScrollListView {
}
