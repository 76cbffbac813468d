/*
 * Holds the reflected fields and classes of a link between two entity classes, and derives a join
 * table name plus two key names from them. Callers set sourceClass, targetClass, sourceField and
 * targetField, then call buildNames; if any of them is null, it throws NullPointerException.
 * Equality and hashing use only intermediateTableName, so buildNames must run before an instance
 * is compared or put in a hash collection.
 */
package app.db.meta;

import app.db.meta.entity.BaseEntity;
import app.db.meta.relation.IntermediateTableBuilder;
import app.util.core.StringUtils;

import com.quanelia.klib.ormlite.ann.Foreign;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 外键信息类，用于管理外键
 * 
 *
 */
public class ForeignInfo
{

	public Field sourceField; // 声明的外键域

	public Field targetField;

	public Field foreignField;

	public Class<? extends BaseEntity> sourceClass; // 声明外键所在的实体类

	public Class<? extends BaseEntity> targetClass; // 外键的目标实体类

	public String intermediateTableName; // 中间表名

	public String sourceForeignKeyName; // 来源类的外键名字

	public String targetForeignKeyName; // 目标类的外键名字

	public List<String> columnNames = new ArrayList<String>(); // 列名

	public void setTargetField(Field targetField)
	{
		this.targetField = targetField;
	}

	public void setSourceField(Field sourceField)
	{
		this.sourceField = sourceField;
	}

	public Field getTargetField()
	{
		return targetField;
	}

	public String getIntermediateTableName()
	{
		return intermediateTableName;
	}

	public String getSourceForeignKeyName()
	{
		return sourceForeignKeyName;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object instanceof ForeignInfo)
		{
			ForeignInfo sourceInfo = (ForeignInfo)object;
			return intermediateTableName.equals(sourceInfo.intermediateTableName);
		}

		return super.equals(object);
	}

	public Field getSourceField()
	{
		return sourceField;
	}

	public void buildNames()
	{
		String sourceName = sourceClass.getSimpleName().toUpperCase();
		String targetName = targetClass.getSimpleName().toUpperCase();
		StringBuffer sb = new StringBuffer("INTERMEDIATE_");

		// Ordering the two names makes both directions agree: source USER with target ROLE, or
		// source ROLE with target USER, both give INTERMEDIATE_USER_ROLE.
		if (sourceName.compareTo(targetName) > 0)
		{
			sb.append(sourceName + "_" + targetName);
		}
		else
		{
			sb.append(targetName + "_" + sourceName);
		}

		intermediateTableName = sb.toString();

		// The key of the class whose name sorts higher gets the O prefix; for equal names, as in a
		// self-link, the target key gets it.
		sourceForeignKeyName = (sourceName.compareTo(targetName) > 0 ? "O" : "") + "FK_" + sourceName + "_" + sourceField.getName();
		targetForeignKeyName = (sourceName.compareTo(targetName) > 0 ? "" : "O") + "FK_" + targetName + "_" + targetField.getName();

		new IntermediateTableBuilder(this);
	}

	@Override
	public int hashCode()
	{
		return intermediateTableName.hashCode();
	}

	public void setTargetClass(Class<? extends BaseEntity> targetClass)
	{
		this.targetClass = targetClass;
	}

	public void setSourceClass(Class<? extends BaseEntity> sourceClass)
	{
		this.sourceClass = sourceClass;
	}

	/**
	 * foreignField has no setter here and must be assigned directly first, or this throws
	 * NullPointerException.
	 */
	public Foreign getForeignAnnotation()
	{
		return foreignField.getAnnotation(Foreign.class);
	}

	public String getTargetForeignKeyName()
	{
		return targetForeignKeyName;
	}

	/**
	 * Names that StringUtils.isEmpty rejects are dropped; duplicates are kept.
	 */
	public void addColumnName(String name)
	{
		if (!StringUtils.isEmpty(name))
		{
			columnNames.add(name);
		}
	}

}
