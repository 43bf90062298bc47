/*
 * Fixed share strings; the topic and suffix wrap the Sina text.
 */
package com.velvalin.share;

public class ShareText {
	public static final String shareTitleText = "我在天天扫题找到了高考真题视频详解";
	public static final String weiboTopicText = "#天天象上官微#";
	public static final String sourceSuffixText = "（来自天天扫题）";
}
