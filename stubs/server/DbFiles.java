/*
 * The database downloads of the server stand-in (see StubServer): area.db and school<id>.db as SQLite files
 * in the tables and column order the app reads (db/SchoolDatabase, model/AreaModel), zipped. SQLite is
 * written through the JDBC driver of org.xerial:sqlite-jdbc, loaded by name, so only a run needs it.
 */
package server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DbFiles {

	private static final String CREATED = "2016-01-01 00:00:00";

	/** A zip of area.db, and of the same file as basic_country_area.db, which the city picker opens. */
	static byte[] areaZip(List<JSONObject> areas) throws Exception {
		Map<Integer, JSONObject> byId = new HashMap<Integer, JSONObject>();
		Map<Integer, Integer> children = new HashMap<Integer, Integer>();
		for (JSONObject a : areas) {
			byId.put(a.getInt("id"), a);
			children.merge(a.getInt("parent"), 1, Integer::sum);
		}
		byte[] db = sqlite("CREATE TABLE basic_area (id INTEGER PRIMARY KEY, createDate TEXT, modifyDate TEXT, orders INTEGER,"
				+ " fullName TEXT, pinYin TEXT, name TEXT, treePath TEXT, region INTEGER, parent INTEGER, areaCode TEXT,"
				+ " isLeaf INTEGER, status INTEGER, searchIndex INTEGER, name_bk TEXT)", "basic_area", areas.size(), i -> {
			JSONObject a = areas.get(i);
			String fullName = a.optString("fullName", a.getString("name"));
			String treePath = ",";
			int level = 1;
			for (JSONObject up = byId.get(a.getInt("parent")); up != null; up = byId.get(up.getInt("parent")), level++) {
				fullName = up.optString("fullName", up.getString("name")) + fullName;
				treePath = "," + up.getInt("id") + treePath;
			}
			return new Object[] {a.getInt("id"), CREATED, CREATED, i + 1, fullName, a.has("pinYin") ? a.getString("pinYin") : null,
					a.getString("name"), treePath, level, a.getInt("parent"), "" + a.getInt("id"),
					children.containsKey(a.getInt("id")) ? 0 : 1, 1, i, a.getString("name")};
		});
		return zip(new String[] {"area.db", "basic_country_area.db"}, db, db);
	}

	/** A zip of school<area>.db, its table school<area>, read by column position. */
	static byte[] schoolZip(int area, List<JSONObject> schools) throws Exception {
		String table = "school" + area;
		byte[] db = sqlite("CREATE TABLE " + table + " (id INTEGER, name TEXT, first_letter TEXT, county_id INTEGER,"
				+ " city_id INTEGER, province_id INTEGER, status INTEGER, create_time TEXT, type INTEGER)", table, schools.size(), i -> {
			JSONObject s = schools.get(i);
			return new Object[] {s.getInt("id"), s.getString("name"), s.optString("first_letter"), s.getInt("county_id"),
					s.getInt("city_id"), s.getInt("province_id"), 1, CREATED, 0};
		});
		return zip(new String[] {table + ".db"}, db);
	}

	interface Rows {
		Object[] row(int i) throws Exception;
	}

	/** A SQLite file of one table, user_version 1 (what the app's DbUtils expects), as bytes. */
	private static byte[] sqlite(String create, String table, int count, Rows rows) throws Exception {
		File file = File.createTempFile("stub", ".db");
		Driver driver = (Driver) Class.forName("org.sqlite.JDBC").getDeclaredConstructor().newInstance();
		try (Connection c = driver.connect("jdbc:sqlite:" + file.getAbsolutePath(), new Properties())) {
			c.createStatement().execute(create);
			c.createStatement().execute("PRAGMA user_version = 1");
			for (int i = 0; i < count; i++) {
				Object[] values = rows.row(i);
				try (PreparedStatement insert = c.prepareStatement("INSERT INTO " + table + " VALUES (?"
						+ ",?".repeat(values.length - 1) + ")")) {
					for (int k = 0; k < values.length; k++) {
						insert.setObject(k + 1, values[k]);
					}
					insert.executeUpdate();
				}
			}
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		file.delete();
		return bytes;
	}

	private static byte[] zip(String[] names, byte[]... contents) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < names.length; i++) {
				zip.putNextEntry(new ZipEntry(names[i]));
				zip.write(contents[i]);
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}
}
