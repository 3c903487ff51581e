/*
 * Wraps a list of Pool items for XML binding, each written as a repeated pool element in list
 * order.
 */
package com.hp.autopassj.ls.ws;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PoolList", propOrder ={
	"pool"
	})
public class PoolList{
	private List < Pool > pool;

// Creates an empty list on first call when none was set or unmarshalled, and callers may add to
// the returned live list. After setPool(null), the next call makes a new empty one.
public List < Pool > getPool() {
	if (pool == null) {
		pool = new ArrayList < Pool > ();
	}
	return this.pool;
}

public void setPool(List < Pool > pool) {
	this.pool = pool;
}

}
