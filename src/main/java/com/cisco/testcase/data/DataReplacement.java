/*
 * Walks an object graph by reflection and rewrites each String field, or String array element,
 * that starts with "$(" to the value that excelDocument.getVlaueFromSameRow(1, 2, value) returns
 * for it. The workbook is opened once by the constructor, and parseObject reuses it at every level
 * of recursion. parseObject descends into object arrays, other non-primitive, non-enum fields, and
 * Optional-typed fields, whose value it reaches by reflective calls. Errors on one field are
 * printed, and the walk goes on with the next.
 */
package com.cisco.testcase.data;

import com.cisco.excel.ExcelDocument;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class DataReplacement {

	ExcelDocument excelDocument;
	static Logger logger = Logger.getLogger(DataReplacement.class);

	/**
	 * The workbook at filePath is opened here, so each later lookup reads from this one document.
	 */
	public DataReplacement(String filePath) {
		this.excelDocument = new ExcelDocument(filePath);
	}

	public void replaceValuesWithNewValues(Object object) {
		logger.info("Object replacement with new values");		
		parseObject(object);
	}

	/**
	 * Only fields declared on the runtime class itself are visited, not inherited ones. Any class
	 * whose simple name contains "String" is skipped, so recursion stops at String objects.
	 */
	public void parseObject(Object rootObject) {
		Class cls = rootObject.getClass();
		Field[] fieldList = cls.getDeclaredFields();

		if (!cls.getSimpleName().contains("String")) {
			for (Field field : fieldList) {
				boolean isPresentFlag = false;
				try {
					String objectType = field.getType().toString();

					// Primitive and enum fields hold nothing to replace; these branches and the test
					// on the last one keep them out of the recursive branch at the end.
					if (objectType.contains("boolean")) {
						boolean b = ((Boolean) field.get(rootObject)).booleanValue();
					} else if (objectType.equals("int")) {
						int i = ((Integer) field.get(rootObject)).intValue();
					} else if (objectType.contains("float")) {
						float f = ((Float) field.get(rootObject)).floatValue();
					} else if (objectType.contains("Optional")) {
						Object optionalObject = field.get(rootObject);
						if (optionalObject == null)
							continue;
						// Declared methods come back in no fixed order, so a "getValue" method met
						// before "ispresent" is passed over, and the scan restarts once presence
						// is known. A false "ispresent" result ends the scan without reading a
						// value.
						Method[] methods = optionalObject.getClass().getDeclaredMethods();
						for (int count = 0; count < methods.length; count++) {
							Method method = methods[count];

							if (isPresentFlag) {
								if (method.getName().contains("getValue")) {
									try {
										method.setAccessible(true);
										Object object = method.invoke(optionalObject);
										if (object != null)
											parseObject(object);
										break;
									} catch (InvocationTargetException e) {
										e.printStackTrace();
									}
								}
							} else if (method.getName().contains("ispresent")) {
								try {
									method.setAccessible(true);
									isPresentFlag = (boolean) method.invoke(optionalObject);
									if (!isPresentFlag) {
										break;
									}
									// present: rescan the methods from the first for the value getter
									count = -1;
								} catch (InvocationTargetException e) {
									e.printStackTrace();
								}
							}
						}
					} else if (objectType.contains("[Ljava.lang.String")) {
						// This test must come before the "[L" and "java.lang.String" tests,
						// because a String[] field's type text, "class [Ljava.lang.String;",
						// contains both.
						field.trySetAccessible();
						String[] stringObjects = ((String[]) field.get(rootObject));
						if (stringObjects != null) {
							for (int index = 0; index < stringObjects.length; index++) {
								String string = stringObjects[index];
								String newString;
								if (string != null && string.startsWith("$(")) {
									newString = excelDocument.getVlaueFromSameRow(1, 2, string);
									// An empty lookup leaves the element as it was; for {"$(a)",
									// "x"}, only index 0 can change.
									if (newString.length() != 0) {
										logger.info(string + " is replaced with " + newString);
										stringObjects[index] = newString;
									}
								}
							}
						}

						field.set(rootObject, stringObjects);

					} else if (objectType.contains("[L")) {
						Object[] arrayObjects = ((Object[]) field.get(rootObject));
						if (arrayObjects != null) {
							for (Object object : arrayObjects)
								if (object != null)
									parseObject(object);
						}
					} else if (objectType.contains("java.lang.String")) {
						field.trySetAccessible();
						String value = (String) field.get(rootObject);
						if (value != null) {
							if (value.startsWith("$(")) {
								String newValue = excelDocument.getVlaueFromSameRow(1, 2, value);
								// Unlike the array branch, the looked-up value is stored even when
								// it is empty.
								field.set(rootObject, newValue);
							}
						}
					} else if (!field.getType().isPrimitive() && !field.getType().isEnum()) {
						Object object = field.get(rootObject);
						if (object != null)
							parseObject(object);
					}

				} catch (IllegalArgumentException e) {
					// Each field has its own handler, so a failure on one field skips only that
					// field.
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
