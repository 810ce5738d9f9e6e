/*
 * Maps the type and format pairs of a REST parameter descriptor onto one enum constant, and back
 * again. Each constant keeps its type word and, for some constants, a format word.
 * getRestParamType does the reverse lookup: it falls back to the plain constant for a type when
 * the format is unknown, and it throws when the type itself is unknown.
 */
package com.wm.lang.ns.rsd;

import com.webmethods.sc.StringUtils;
import com.wm.util.coder.InvalidDatatypeException;

/**
 * Enumeration of data formats supported by the framework. If an unsupported data type
 * is specified in RESTParam, an exception will be thrown.
 */
public enum RESTParamType {
		  STRING("string"), 
		  BYTE("string", "byte"), 
		  URI("string", "uri"), 
		  URL("string", "url"), 
		  DATE("string", "date"), 
		  DATE_TIME("string", "date-time"), 
		  EMAIL("string", "email"), 
		  BINARY("string", "binary"), 
		  PASSWORD("string", "password"), 
		  FLOAT("number", "float"), 
		  DOUBLE("number", "double"), 
		  DECIMAL("number"), 
		  INTEGER("integer", "int32"), 
		  LONG("integer", "int64"), 
		  BOOLEAN("boolean"),
		  OBJECT("object"),
		  REFERENCE("ref"),
		  FILE("file");
		
		private String type;
		/**
		 * Null for the constants built with the one-argument constructor, such as STRING, DECIMAL,
		 * BOOLEAN and FILE.
		 */
		private String format;
		
		RESTParamType(String type) {
			this.type = type;
		}
		
		/**
		 * Runs the one-argument constructor first so the type is set in one place, then adds the
		 * format.
		 */
		RESTParamType(String dataType, String format) {
			this(dataType);
			this.format = format;
		}
		
		public String getFormat() {
			return this.format;
		}
		
		public String getType() {
			return this.type;
		}
		
		/**
		 * Format matters only for the string, integer and number types; for boolean, object, ref
		 * and file it is ignored. Examples: ("integer", "int64") gives LONG, ("number", "half")
		 * falls back to DECIMAL, and ("string", null) gives STRING.
		 */
		public static RESTParamType getRestParamType(String dataType, String format) {
			RESTParamType paramType = null;
			
			if("string".equals(dataType))	{
				if(StringUtils.isEmpty(format))
					paramType = RESTParamType.STRING;
				else if("byte".equals(format))
					paramType = RESTParamType.BYTE;
				else if("binary".equals(format))
					paramType = RESTParamType.BINARY;
				else if("uri".equals(format))
					paramType = RESTParamType.URI;
				else if("url".equals(format))
					paramType = RESTParamType.URL;
				else if("date".equals(format))
					paramType = RESTParamType.DATE;
				else if("date-time".equals(format))
					paramType = RESTParamType.DATE_TIME;
				else if("email".equals(format))
					paramType = RESTParamType.EMAIL;
				else if("password".equals(format))
					paramType = RESTParamType.PASSWORD;
				else paramType = RESTParamType.STRING;
			} else if("integer".equals(dataType)) {
				if(StringUtils.isEmpty(format))
					paramType = RESTParamType.INTEGER;
				else if("int32".equals(format))
					paramType = RESTParamType.INTEGER;
				else if("int64".equals(format))
					paramType = RESTParamType.LONG;
				else paramType = RESTParamType.INTEGER;
			} else if("number".equals(dataType)) {
				if(StringUtils.isEmpty(format))
					paramType = RESTParamType.DECIMAL;
				else if("float".equals(format))
					paramType = RESTParamType.FLOAT;
				else if("double".equals(format))
					paramType = RESTParamType.DOUBLE;
				else paramType = RESTParamType.DECIMAL;
			} else if("boolean".equals(dataType)) {
				paramType = RESTParamType.BOOLEAN;
			} else if("object".equals(dataType)) {
				paramType = RESTParamType.OBJECT;
			} else if("ref".equals(dataType))	{
				paramType = RESTParamType.REFERENCE;
			} else if("file".equals(dataType))	{
				paramType = RESTParamType.FILE;
			} 
			
			// Reached only when dataType matched none of the seven type words, a null dataType
			// included. For example, ("array", null) throws with the message Format 'null' not
			// supported for data type 'array'.
			if(paramType == null)
				throw new InvalidDatatypeException("Format '" +  format + "' not supported for data type '" + dataType + "'");
			
			return paramType;
		}
}
