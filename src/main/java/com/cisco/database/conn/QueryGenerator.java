/*
 * Builds an Oracle-style SELECT on a table named after the object's simple class name, with one
 * equality condition for each public, non-null, non-empty String field, and keeps a single
 * randomly ordered row. The constructor sets the object and table name first and then assembles
 * the query, which getQuery returns. For a nested object field, a separate generator is built and
 * its query is only printed.
 */
package com.cisco.database.conn;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class QueryGenerator {

	Object object;

	String query = "";

	String tableName;
	
	public QueryGenerator(Object sourceObject) {

		// setObject must run first, because initiateString reads the tableName it sets; otherwise
		// the query would say "FROM null".
		setObject(sourceObject);

		// picks one random matching row
		query = initiateString()+addConditionsToQuery(sourceObject) + " ORDER BY dbms_random.value";
		
		// Wrapping the query makes rownum apply after the random ordering. For a class Item with
		// field name holding "a", the result is SELECT * FROM (SELECT * FROM Item WHERE name='a'
		// ORDER BY dbms_random.value) WHERE rownum<=1.
		query = "SELECT * FROM (" + query + ")" + " WHERE rownum<=1";
		
	}
	
	public String initiateString(){
		String initQuery = "SELECT * FROM " + tableName;
		
		return initQuery;
	}

	public void setObject(Object sourceObject) {
		
		object = sourceObject;
		
		tableName = object.getClass().getSimpleName();

	}

	public String getQuery() {

		return query;

	}

	public String addConditionsToQuery(Object sourceObject) {

		this.object = sourceObject;

		String conditionString = "";

		try {

			Class<? extends Object> cls = sourceObject.getClass();

			Field[] fieldList = cls.getDeclaredFields();
			
			// count holds the number of conditions already added, so only the first gets " WHERE "
			// and each later one gets " AND ".
			int count = 0;
			
			for (Field field : fieldList) {

				String name = field.getName();

				// Only public fields take part, as getField finds no other, and a null field adds
				// no condition.
				if (!Modifier.isPublic(field.getModifiers()) || field.get(sourceObject) == null) {

					continue;

				}

				Field newField = cls.getField(name);

				String objectType = field.getType().toString();

				if (objectType.contains("[L")) {

					Object[] arrayObjects = (Object[]) newField.get(sourceObject);

					for (Object object : arrayObjects) {

					}

				} else if (objectType.contains("java.lang.String")) {

					String value = field.get(sourceObject).toString();									
						
					// An empty String field adds no condition, so an object whose String fields
					// are all empty yields no WHERE clause.
					if(value.length() > 0){
						
						if(count==0){
							
							conditionString+=" WHERE ";
							
						}else{
							
							conditionString+=" AND ";
							
						}
											
						// Single quotes are doubled for the SQL literal, so the value it's becomes
						// 'it''s'.
						conditionString += name+"='"+value.replace("'", "''")+"'";
						
						count++;
						
					}						
					
				} else if (objectType.contains("java.util.LinkedList")) {

					System.out.println("Object");

				} else if (!field.getType().isPrimitive() && !field.getType().isEnum()) {

					// The nested object gets its own generator, so its table and conditions stay
					// out of this query.
					QueryGenerator queryGenerator = new QueryGenerator(field.get(sourceObject));
					
					System.out.println(queryGenerator.getQuery());

				}

			}

		} catch (SecurityException e) {

			e.printStackTrace();

		} catch (NoSuchFieldException e) {

			e.printStackTrace();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		}

		return conditionString;

	}
	
}
