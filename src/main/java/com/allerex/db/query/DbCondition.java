package com.allerex.db.query;

import java.util.Collections;
import java.util.List;

/**
 * One write statement (INSERT, UPDATE or DELETE) on a bean class's table with its bound values,
 * run by DbManager.execute. where() clauses are joined with AND.
 */
public final class DbCondition {
	private final Class<?> entityClass;
	private final StringBuilder sql;
	private final List<Object> args;
	private boolean hasWhere;

	DbCondition(Class<?> entityClass, String statement, List<Object> args) {
		this.entityClass = entityClass;
		this.sql = new StringBuilder(statement);
		this.args = args;
	}

	/** Adds "column op ?" with value bound. */
	public DbCondition where(String column, String op, Object value) {
		return where(column + " " + op + " ?", new Object[] { value });
	}

	/** Adds an SQL condition whose ? marks are bound to values in order. */
	public DbCondition where(String condition, Object[] values) {
		sql.append(hasWhere ? " AND (" : " WHERE (").append(condition.trim()).append(")");
		hasWhere = true;
		Collections.addAll(args, values);
		return this;
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}

	public String getSql() {
		return sql.toString();
	}

	public Object[] getArgs() {
		return args.toArray();
	}
}
