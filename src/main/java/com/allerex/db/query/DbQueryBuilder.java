package com.allerex.db.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A SELECT over one bean class's table: where() clauses joined with AND, an order column
 * (highest first, so pages by upload time start with the newest) and a row limit.
 */
public final class DbQueryBuilder {
	private final Class<?> entityClass;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();
	private String orderColumn;
	private int limit = -1;

	DbQueryBuilder(Class<?> entityClass) {
		this.entityClass = entityClass;
	}

	/** Adds "column op ?" with value bound. */
	public DbQueryBuilder where(String column, String op, Object value) {
		return where(column + " " + op + " ?", new Object[] { value });
	}

	/** Adds an SQL condition whose ? marks are bound to values in order. */
	public DbQueryBuilder where(String sql, Object[] values) {
		where.append(where.length() == 0 ? " WHERE (" : " AND (").append(sql.trim()).append(")");
		Collections.addAll(args, values);
		return this;
	}

	/** Orders by the column, descending: newest first for upload times. */
	public DbQueryBuilder orderBy(String column) {
		this.orderColumn = column;
		return this;
	}

	public DbQueryBuilder limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}

	public String getSql() {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(DbQuery.tableName(entityClass)).append(where);
		if (orderColumn != null) {
			sql.append(" ORDER BY ").append(orderColumn).append(" DESC");
		}
		if (limit >= 0) {
			sql.append(" LIMIT ?");
		}
		return sql.toString();
	}

	public Object[] getArgs() {
		List<Object> all = new ArrayList<Object>(args);
		if (limit >= 0) {
			all.add(Integer.valueOf(limit));
		}
		return all.toArray();
	}
}
