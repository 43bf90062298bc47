// Stand-in for the Baidu cyberplayer SDK's ZipUtils (com.baidu.cyberplayer.utils): really unzips.
package com.baidu.cyberplayer.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	private static final ZipUtils INSTANCE = new ZipUtils();

	public static ZipUtils getInstance() {
		return INSTANCE;
	}

	/** Extracts every entry of the zip file under destDir, replacing files already there. */
	public void unZip(Context context, String zipPath, String destDir) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
