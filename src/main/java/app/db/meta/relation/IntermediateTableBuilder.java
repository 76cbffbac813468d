/*
 * Constructed by ForeignInfo.buildNames with the link it has just named; the constructor keeps no
 * state.
 */
package app.db.meta.relation;

import app.db.meta.ForeignInfo;

public class IntermediateTableBuilder
{
	public IntermediateTableBuilder(ForeignInfo sourceInfo)
	{

	}
}
