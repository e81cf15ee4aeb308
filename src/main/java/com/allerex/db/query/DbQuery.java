package com.allerex.db.query;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the app's small ORM: builds selects (DbQueryBuilder) and writes (DbCondition)
 * for bean classes. A bean class maps to the table named after its simple name, with one column
 * per non-static, non-transient field; the field "id" is the auto-increment key. Values always
 * travel as bound parameters.
 */
public final class DbQuery {
	/** Name of the auto-increment key field and column. */
	public static final String ID = "id";

	private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<Class<?>, List<Field>>();

	private DbQuery() {
	}

	public static DbQueryBuilder select(Class<?> entityClass) {
		return new DbQueryBuilder(entityClass);
	}

	public static DbQueryBuilder from(Class<?> entityClass) {
		return select(entityClass);
	}

	/** DELETE of the class's rows; narrow it with where(), or it deletes them all. */
	public static DbCondition delete(Class<?> entityClass) {
		return new DbCondition(entityClass, "DELETE FROM " + tableName(entityClass), new ArrayList<Object>());
	}

	/** UPDATE of the given columns to the entity's current values; narrow it with where(). */
	public static DbCondition update(Object entity, String... columns) throws IllegalAccessException {
		Object[] values = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			values[i] = column(entity.getClass(), columns[i]).get(entity);
		}
		return buildUpdate(entity.getClass(), columns, values);
	}

	public static DbCondition update(Class<?> entityClass, String[] columns, Object[] values) {
		return buildUpdate(entityClass, columns, values);
	}

	/** UPDATE setting columns[i] to values[i]; without where() it changes every row. */
	public static DbCondition buildUpdate(Class<?> entityClass, String[] columns, Object[] values) {
		StringBuilder sql = new StringBuilder("UPDATE ").append(tableName(entityClass)).append(" SET ");
		List<Object> args = new ArrayList<Object>();
		for (int i = 0; i < columns.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(columns[i]).append(" = ?");
			args.add(values[i]);
		}
		return new DbCondition(entityClass, sql.toString(), args);
	}

	/** INSERT of every column of the entity except the auto id. */
	public static DbCondition buildInsert(Object entity) throws IllegalAccessException {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Field field : columns(entity.getClass())) {
			if (ID.equals(field.getName())) {
				continue;
			}
			names.append(args.isEmpty() ? "" : ", ").append(field.getName());
			marks.append(args.isEmpty() ? "?" : ", ?");
			args.add(field.get(entity));
		}
		String sql = "INSERT INTO " + tableName(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")";
		return new DbCondition(entity.getClass(), sql, args);
	}

	/** Same as buildInsert. */
	public static DbCondition fromEntity(Object entity) throws IllegalAccessException {
		return buildInsert(entity);
	}

	public static String tableName(Class<?> entityClass) {
		return entityClass.getSimpleName();
	}

	/** CREATE TABLE IF NOT EXISTS for the class, booleans and whole numbers as INTEGER. */
	public static String buildCreateTable(Class<?> entityClass) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(entityClass)).append(" (");
		boolean first = true;
		for (Field field : columns(entityClass)) {
			sql.append(first ? "" : ", ").append(field.getName());
			first = false;
			Class<?> type = field.getType();
			if (ID.equals(field.getName())) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
					|| type == long.class || type == Long.class || type == short.class || type == Short.class) {
				sql.append(" INTEGER");
			} else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
				sql.append(" REAL");
			} else {
				sql.append(" TEXT");
			}
		}
		return sql.append(")").toString();
	}

	/** The column fields of a bean class, made accessible. */
	public static List<Field> columns(Class<?> entityClass) {
		synchronized (COLUMNS) {
			List<Field> fields = COLUMNS.get(entityClass);
			if (fields == null) {
				fields = new ArrayList<Field>();
				for (Field field : entityClass.getDeclaredFields()) {
					int mod = field.getModifiers();
					if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
						field.setAccessible(true);
						fields.add(field);
					}
				}
				COLUMNS.put(entityClass, fields);
			}
			return fields;
		}
	}

	/** The column field with that name, or null when the class has none. */
	public static Field column(Class<?> entityClass, String name) {
		for (Field field : columns(entityClass)) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}
}
