// Stand-in for snappydb's DB (com.snappydb): the served library needs native code that cannot load
// here. A small key-value store with the calls the app makes; it persists one file per key in the
// database directory, objects by Java serialization and longs as plain text.
package com.snappydb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stores each key as its own file named by the URL-encoded key; each write goes to a .tmp file
 * that is then renamed over it, and once close has run, every call except isOpen and close throws
 * SnappydbException.
 */
public class DB {

	private final File dir;
	private boolean open;

	DB(File dir) throws SnappydbException {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new SnappydbException("cannot create " + dir);
		}
		this.dir = dir;
		this.open = true;
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Only marks the database closed, unlike snappydb, whose close releases its native store;
	 * nothing is held open here.
	 */
	public void close() throws SnappydbException {
		open = false;
	}

	public boolean exists(String key) throws SnappydbException {
		return file(key).isFile();
	}

	public void del(String key) throws SnappydbException {
		File file = file(key);
		if (!file.delete() && file.exists()) {
			throw new SnappydbException("cannot delete " + key);
		}
	}

	public void put(String key, Object value) throws SnappydbException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			throw new SnappydbException("cannot serialize " + key, e);
		}
		write(key, bytes.toByteArray());
	}

	public <T> T get(String key, Class<T> className) throws SnappydbException {
		return getObject(key, className);
	}

	public <T> T getObject(String key, Class<T> className) throws SnappydbException {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(read(key)))) {
			return className.cast(in.readObject());
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new SnappydbException("cannot read " + key, e);
		}
	}

	public void putLong(String key, long value) throws SnappydbException {
		write(key, Long.toString(value).getBytes(StandardCharsets.UTF_8));
	}

	public long getLong(String key) throws SnappydbException {
		try {
			return Long.parseLong(new String(read(key), StandardCharsets.UTF_8).trim());
		} catch (NumberFormatException e) {
			throw new SnappydbException("not a long: " + key, e);
		}
	}

	private File file(String key) throws SnappydbException {
		if (!open) {
			throw new SnappydbException("database is closed");
		}
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (IOException e) {
			throw new SnappydbException("bad key " + key, e);
		}
	}

	private byte[] read(String key) throws SnappydbException {
		File file = file(key);
		if (!file.isFile()) {
			throw new SnappydbException("key not found: " + key);
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new SnappydbException("cannot read " + key, e);
		}
	}

	private void write(String key, byte[] data) throws SnappydbException {
		File file = file(key);
		File temp = new File(dir, file.getName() + ".tmp");
		try {
			Files.write(temp.toPath(), data);
			if (!temp.renameTo(file)) {
				throw new IOException("rename failed");
			}
		} catch (IOException e) {
			throw new SnappydbException("cannot write " + key, e);
		}
	}
}
