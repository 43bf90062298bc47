// Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils), written from the app's callers: a WHERE
// clause whose values are bound as parameters; a null value compares with IS NULL / IS NOT NULL.
// An empty builder has no clause, so it selects every row.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder clause = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b() {
		return new WhereBuilder();
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().append("AND", columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		return append("AND", columnName, op, value);
	}

	public WhereBuilder or(String columnName, String op, Object value) {
		return append("OR", columnName, op, value);
	}

	private WhereBuilder append(String join, String columnName, String op, Object value) {
		if (clause.length() > 0) clause.append(' ').append(join).append(' ');
		clause.append('"').append(columnName).append('"');
		if (value == null) {
			clause.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
		} else {
			clause.append(' ').append(op).append(" ?");
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		}
		return this;
	}

	/** The clause with a ? for each value, empty when nothing was added. */
	@Override
	public String toString() {
		return clause.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
