// Stand-in for xUtils 2's Selector (com.lidroid.xutils), written from the app's callers: the entity
// class, WHERE clause and order of a DbUtils.findAll query.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where = WhereBuilder.b();
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder whereBuilder) {
		this.where = whereBuilder;
		return this;
	}

	public Selector where(String columnName, String op, Object value) {
		this.where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = (orderBy == null ? "" : orderBy + ", ") + '"' + columnName + '"' + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public WhereBuilder getWhere() {
		return where;
	}

	/** The ORDER BY list, or null. */
	public String getOrderBy() {
		return orderBy;
	}
}
