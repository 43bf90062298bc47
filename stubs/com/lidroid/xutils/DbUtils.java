// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils, not served by Maven Central), written from the
// app's callers, on android.database.sqlite. An entity's table is named by @Table or by its class name
// with '.' replaced by '_'; its columns are its non-static fields of type int, long, boolean, float,
// double (or their wrappers) and String, named by @Column or by the field, less @Transient and
// transient ones. A field with the column "id" is the INTEGER PRIMARY KEY AUTOINCREMENT (a class
// without one gets such a column), left out on insert when it is an int or long. Only saving and
// createTableIfNotExist create a missing table; reading, updating and deleting find nothing in it.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	/** The app's own versioned databases, one connection each; files opened from a directory are opened anew each time, as they get replaced by downloads. */
	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private final Set<String> knownTables = new HashSet<String>();
	private boolean debug;

	private DbUtils(File file) {
		File dir = file.getParentFile();
		if (dir != null) dir.mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	public static DbUtils create(Context context, String dbDir, String dbName) {
		return new DbUtils(new File(dbDir, dbName));
	}

	/** A database of another (non-zero) version is handed to the listener before it is set to dbVersion. */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		File file = context.getDatabasePath(dbName);
		String key = file.getAbsolutePath();
		DbUtils db = OPEN.get(key);
		if (db == null || !db.database.isOpen() || !file.exists()) {
			db = new DbUtils(file);
			OPEN.put(key, db);
			int oldVersion = db.database.getVersion();
			if (oldVersion != dbVersion) {
				if (oldVersion != 0 && listener != null) listener.onUpgrade(db, oldVersion, dbVersion);
				db.database.setVersion(dbVersion);
			}
		}
		return db;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	private void log(String sql, Object[] args) {
		if (debug) LogUtils.d(sql + (args == null || args.length == 0 ? "" : " " + Arrays.toString(args)));
	}

	public void execNonQuery(String sql) throws DbException {
		log(sql, null);
		knownTables.clear();
		try {
			database.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private boolean tableIsExist(Class<?> entityType) throws DbException {
		String table = tableName(entityType);
		if (knownTables.contains(table)) return true;
		try {
			Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table });
			try {
				if (cursor.moveToFirst() && cursor.getInt(0) > 0) knownTables.add(table);
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		return knownTables.contains(table);
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		if (tableIsExist(entityType)) return;
		String table = tableName(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
		List<Field> fields = fields(entityType);
		if (idField(fields) == null) sql.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		for (Field f : fields) {
			Class<?> t = f.getType();
			sql.append('"').append(columnName(f)).append("\" ")
					.append(t == String.class ? "TEXT" : t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER")
					.append(isId(f) ? " PRIMARY KEY" + (isAutoId(f) ? " AUTOINCREMENT" : "") : "").append(", ");
		}
		sql.setLength(sql.length() - 2);
		execNonQuery(sql.append(')').toString());
	}

	public void save(Object entity) throws DbException {
		insert(entity);
	}

	/** Saves the entity and sets its id field to the new row's id. */
	public void saveBindingId(Object entity) throws DbException {
		long id = insert(entity);
		Field idField = idField(fields(entity.getClass()));
		try {
			if (idField != null && isAutoId(idField)) {
				idField.set(entity, idField.getType() == int.class || idField.getType() == Integer.class ? (Object) (int) id : (Object) id);
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private long insert(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		createTableIfNotExist(type);
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(type)) {
				if (!isAutoId(f)) values.putObject(columnName(f), dbValue(f.get(entity)));
			}
			log("INSERT INTO " + tableName(type), new Object[] { values });
			return database.insertOrThrow('"' + tableName(type) + '"', null, values);
		} catch (RuntimeException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** Sets the given columns (all but the id when none are given) from the entity on the rows that match. */
	public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
		Class<?> type = entity.getClass();
		if (!tableIsExist(type)) return;
		Set<String> only = updateColumnNames.length == 0 ? null : new HashSet<String>(Arrays.asList(updateColumnNames));
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(type)) {
				String column = columnName(f);
				if (only == null ? !isId(f) : only.contains(column)) values.putObject(column, dbValue(f.get(entity)));
			}
			String where = clause(whereBuilder);
			log("UPDATE " + tableName(type) + " SET " + values + (where == null ? "" : " WHERE " + where), whereBuilder.getArgs());
			database.update('"' + tableName(type) + '"', values, where, whereBuilder.getArgs());
		} catch (RuntimeException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		delete(entityType, clause(whereBuilder), whereBuilder.getArgs());
	}

	/** Deletes the entity's row by its id. */
	public void delete(Object entity) throws DbException {
		Field idField = idField(fields(entity.getClass()));
		if (idField == null) throw new DbException(new IllegalArgumentException("no id in " + entity.getClass()));
		try {
			delete(entity.getClass(), "\"" + columnName(idField) + "\" = ?", new String[] { String.valueOf(dbValue(idField.get(entity))) });
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private void delete(Class<?> entityType, String where, String[] args) throws DbException {
		if (!tableIsExist(entityType)) return;
		log("DELETE FROM " + tableName(entityType) + (where == null ? "" : " WHERE " + where), args);
		try {
			database.delete('"' + tableName(entityType) + '"', where, args);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** The matching rows as new entities (none while the table does not exist); a column missing from the table leaves its field as it is. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		List<T> result = new ArrayList<T>();
		if (!tableIsExist(type)) return result;
		String where = clause(selector.getWhere());
		String sql = "SELECT * FROM \"" + tableName(type) + '"' + (where == null ? "" : " WHERE " + where)
				+ (selector.getOrderBy() == null ? "" : " ORDER BY " + selector.getOrderBy());
		String[] args = selector.getWhere().getArgs();
		log(sql, args);
		List<Field> fields = fields(type);
		Cursor cursor = null;
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			cursor = database.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(columnName(f));
					if (i >= 0 && !cursor.isNull(i)) f.set(entity, cursorValue(cursor, i, f.getType()));
				}
				result.add(entity);
			}
		} catch (RuntimeException | ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) cursor.close();
		}
		return result;
	}

	private static String clause(WhereBuilder whereBuilder) {
		String where = whereBuilder.toString();
		return where.length() == 0 ? null : where;
	}

	private static Object cursorValue(Cursor cursor, int i, Class<?> t) {
		if (t == String.class) return cursor.getString(i);
		if (t == int.class || t == Integer.class) return cursor.getInt(i);
		if (t == long.class || t == Long.class) return cursor.getLong(i);
		if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
		if (t == double.class || t == Double.class) return cursor.getDouble(i);
		return cursor.getFloat(i);
	}

	private static Object dbValue(Object value) {
		return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
	}

	private static String tableName(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		return table != null ? table.name() : entityType.getName().replace('.', '_');
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.column() : field.getName();
	}

	private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
			long.class, Long.class, boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class);

	private static List<Field> fields(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Transient.class)
						|| !COLUMN_TYPES.contains(f.getType())) continue;
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static boolean isId(Field field) {
		return "id".equals(columnName(field));
	}

	private static boolean isAutoId(Field field) {
		Class<?> t = field.getType();
		return isId(field) && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
	}

	private static Field idField(List<Field> fields) {
		for (Field f : fields) {
			if (isId(f)) return f;
		}
		return null;
	}
}
