package com.velvalin.scanissue.utils;

import android.content.res.Resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps answer and analysis HTML into a page for a web view of the given width.
 */
public class HtmlTextRenderer {

	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]*)", Pattern.CASE_INSENSITIVE);

	/**
	 * A whole page holding the text; images are kept within the width (in pixels).
	 */
	public static String buildHtmlPage(String text, int width) {
		int cssWidth = (int) (width / Resources.getSystem().getDisplayMetrics().density);
		return "<html><head><meta charset=\"UTF-8\"><style>body{margin:0;word-wrap:break-word;}img{max-width:"
				+ cssWidth + "px;height:auto;}</style></head><body>" + text + "</body></html>";
	}

	/**
	 * The number of images the text names by a relative path.
	 */
	public static int hasRelativeImage(String text) {
		int count = 0;
		Matcher matcher = IMG_SRC.matcher(text);
		while (matcher.find()) {
			if (!matcher.group(1).toLowerCase().startsWith("http")) {
				count++;
			}
		}
		return count;
	}
}
