package com.allerex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.db.query.DbQueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's one SQLite database. Bean tables are created on first use (see DbQuery for the
 * mapping); rows are read back into new beans and the auto id is kept in each bean's id field.
 */
public final class DbManager {
	private static final String DB_NAME = "screenlock.db";
	private static DbManager instance;

	private final DbHelper helper;
	private final Set<Class<?>> tables = Collections.synchronizedSet(new HashSet<Class<?>>());

	private DbManager(Context context) {
		this.helper = new DbHelper(context);
	}

	/** One manager for the process, on the first caller's application context. */
	public static synchronized DbManager getInstance(Context context) {
		if (instance == null) {
			instance = new DbManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/** Runs each write statement in turn. */
	public void execute(DbCondition[] conditions) {
		for (DbCondition condition : conditions) {
			SQLiteStatement statement = open(condition.getEntityClass()).compileStatement(condition.getSql());
			try {
				bind(statement, condition.getArgs());
				statement.execute();
			} finally {
				statement.close();
			}
		}
	}

	/** The rows the query selects, as beans of its class; an empty list when none. */
	public <T> List<T> query(DbQueryBuilder builder) {
		Cursor cursor = open(builder.getEntityClass()).rawQueryWithFactory(new BindingCursorFactory(builder.getArgs()),
				builder.getSql(), null, null);
		try {
			List<T> rows = new ArrayList<T>();
			while (cursor.moveToNext()) {
				rows.add(this.<T>readRow(cursor, builder.getEntityClass()));
			}
			return rows;
		} finally {
			cursor.close();
		}
	}

	public <T> List<T> find(DbQueryBuilder builder) {
		return query(builder);
	}

	public <T> List<T> findAll(DbQueryBuilder builder) {
		return query(builder);
	}

	public <T> List<T> findAll(Class<T> entityClass) {
		return query(DbQuery.select(entityClass));
	}

	public long count(Class<?> entityClass) {
		return DatabaseUtils.queryNumEntries(open(entityClass), DbQuery.tableName(entityClass));
	}

	/** Inserts the entity as a new row, sets its id and returns that id (-1 on failure). */
	public int save(Object entity) {
		try {
			DbCondition insert = DbQuery.buildInsert(entity);
			SQLiteStatement statement = open(entity.getClass()).compileStatement(insert.getSql());
			long rowId;
			try {
				bind(statement, insert.getArgs());
				rowId = statement.executeInsert();
			} finally {
				statement.close();
			}
			Field id = DbQuery.column(entity.getClass(), DbQuery.ID);
			if (id != null && rowId != -1) {
				if (id.getType() == int.class || id.getType() == Integer.class) {
					id.set(entity, Integer.valueOf((int) rowId));
				} else {
					id.set(entity, Long.valueOf(rowId));
				}
			}
			return (int) rowId;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Inserts every entity in one transaction. */
	public void saveAll(List<?> entities) {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		SQLiteDatabase db = open(entities.get(0).getClass());
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Writes every column of the entity to the row with its id. */
	public void update(Object entity) {
		try {
			List<String> names = new ArrayList<String>();
			for (Field field : DbQuery.columns(entity.getClass())) {
				if (!DbQuery.ID.equals(field.getName())) {
					names.add(field.getName());
				}
			}
			Object id = DbQuery.column(entity.getClass(), DbQuery.ID).get(entity);
			execute(new DbCondition[] { DbQuery.update(entity, names.toArray(new String[names.size()])).where(DbQuery.ID, "=", id) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public void deleteAll(Class<?> entityClass) {
		execute(new DbCondition[] { DbQuery.delete(entityClass) });
	}

	/**
	 * The database, with the class's table created if this manager has not made it yet. Not
	 * synchronized: a second CREATE TABLE IF NOT EXISTS is harmless, a lock held while waiting for
	 * the connection is not.
	 */
	private SQLiteDatabase open(Class<?> entityClass) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (!tables.contains(entityClass)) {
			db.execSQL(DbQuery.buildCreateTable(entityClass));
			tables.add(entityClass);
		}
		return db;
	}

	private <T> T readRow(Cursor cursor, Class<?> entityClass) {
		try {
			Object bean = entityClass.newInstance();
			for (Field field : DbQuery.columns(entityClass)) {
				int index = cursor.getColumnIndex(field.getName());
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == boolean.class || type == Boolean.class) {
					field.set(bean, Boolean.valueOf(cursor.getLong(index) != 0));
				} else if (type == int.class || type == Integer.class) {
					field.set(bean, Integer.valueOf(cursor.getInt(index)));
				} else if (type == long.class || type == Long.class) {
					field.set(bean, Long.valueOf(cursor.getLong(index)));
				} else if (type == short.class || type == Short.class) {
					field.set(bean, Short.valueOf(cursor.getShort(index)));
				} else if (type == double.class || type == Double.class) {
					field.set(bean, Double.valueOf(cursor.getDouble(index)));
				} else if (type == float.class || type == Float.class) {
					field.set(bean, Float.valueOf(cursor.getFloat(index)));
				} else {
					field.set(bean, cursor.getString(index));
				}
			}
			@SuppressWarnings("unchecked")
			T row = (T) bean;
			return row;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Binds values by type; booleans as 1/0 so they match stored booleans. */
	static void bind(SQLiteProgram program, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object value = args[i];
			if (value == null) {
				program.bindNull(i + 1);
			} else if (value instanceof Boolean) {
				program.bindLong(i + 1, ((Boolean) value).booleanValue() ? 1 : 0);
			} else if (value instanceof Double || value instanceof Float) {
				program.bindDouble(i + 1, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				program.bindLong(i + 1, ((Number) value).longValue());
			} else {
				program.bindString(i + 1, value.toString());
			}
		}
	}

	/** Opens the database file; tables are made on first use, not here. */
	private static final class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/** Makes the cursor for a query after binding its values by type. */
	private static final class BindingCursorFactory implements SQLiteDatabase.CursorFactory {
		private final Object[] args;

		BindingCursorFactory(Object[] args) {
			this.args = args;
		}

		@Override
		public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
			bind(query, args);
			return new SQLiteCursor(driver, editTable, query);
		}
	}
}
