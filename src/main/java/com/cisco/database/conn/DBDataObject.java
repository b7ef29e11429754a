package com.cisco.database.conn;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class DBDataObject {
	
	static Logger logger = Logger.getLogger(DBDataObject.class);
	
	Object object ;
	
	HashMap<String, Object> innerObjects;
	
	public DBDataObject(Object object){
		
		this.object = object;
		
		innerObjects = new HashMap<String, Object>();
		
	}
	
	/**
	 * Searches the object's fields for inputString: arrays element by element, HashMap fields by
	 * key, String fields by field name ignoring case, and other types recursively. LinkedList,
	 * non-public, null, primitive and enum fields are skipped. Returns "" when nothing matches.
	 */
	public String getValueFromObject(String inputString, Object sourceObject){
		
		String outputString = "";
	
		try {
			
			if(sourceObject == null){
				
				return outputString;
				
			}
			
			Class<? extends Object> cls = sourceObject.getClass();
			
			logger.info(sourceObject.toString());
			
			Field[] fieldList = cls.getDeclaredFields();
			
			for(Field field:fieldList){
				
				String objectType = field.getType().toString();
				
				logger.info(objectType);
				
				String name = field.getName();
				
				System.out.println(name);				
				
				// getField finds only public fields, so the others are passed over; a null field holds
				// nothing to find.
				if(!Modifier.isPublic(field.getModifiers()) || field.get(sourceObject) == null){
					
					continue;
					
				}
				
				Field newField = cls.getField(name);
				
				if(objectType.contains("[L")){
					
					Object[] arrayObjects = (Object[])newField.get(sourceObject);
					
					for(Object object:arrayObjects){
						
						outputString = getValueFromObject(inputString, object);
						
						if(outputString.length() > 0){
							
							return outputString;
							
						}
						
					}
				
				}else if(objectType.contains("java.util.HashMap")){
								
						Object dataObject = newField.get(sourceObject);
						
						HashMap<String, String> hashMap = (HashMap<String, String>) dataObject;
						
						Set keySet = hashMap.keySet();
						
						Iterator iterator = keySet.iterator();

						while(iterator.hasNext()){
							
							Object key = iterator.next();
							
							// Map keys must match exactly, unlike String field names.
							if(key.equals(inputString)){
								
								return hashMap.get(key);
								
							}	
							
						}						
				
				}else if(objectType.contains("java.lang.String")){
					
					if(name.equalsIgnoreCase(inputString)){
						
						return field.get(sourceObject).toString();
						
					}
					
				}else if(objectType.contains("java.util.LinkedList")){

						// LinkedList fields are not searched
						
				}else if(!field.getType().isPrimitive() && !field.getType().isEnum()){
					
					
					
					outputString = getValueFromObject(inputString, newField.get(sourceObject));
					
					// An empty result means no match in the nested object, so the loop moves on.
					if(outputString.length() > 0){
						
						return outputString;
						
					}				
				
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
		
		return outputString;
		
	}	

}
