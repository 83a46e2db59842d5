/*
 * Describes a page turn as a TurnType, whose constants carry the int values -1, 1 and 0, plus a
 * target page index.
 */
package com.apps.tens.reader.annn;

public class TurnEvent {
	public enum TurnType {
		TURN_TYPE_PRE(-1),
		TURN_TYPE_NEXT(1),
		TURN_TYPE_JUMP(0);

		TurnType(int value) {
			this.value = value;
		}
		int value;
	}
	
	public TurnType type;
	public int pageIndex;
	
	public TurnEvent(TurnType type, int pageIndex) 
	{
		this.type = type;
		this.pageIndex = pageIndex;
	}

}
