/*
 * Listener for Red5 shared objects in which every callback (connect, disconnect, update, delete,
 * clear, send) has an empty body, so a subclass overrides only the events it needs.
 */
package com.torvevo.yyxy.utils;

import java.util.List;
import java.util.Map;

import org.red5.server.api.IAttributeStore;
import org.red5.server.api.so.ISharedObjectBase;
import org.red5.server.api.so.ISharedObjectListener;

public class SharedObjectListenerImpl implements ISharedObjectListener {

	@Override
	public void onSharedObjectClear(ISharedObjectBase so) {
		
	}

	@Override
	public void onSharedObjectConnect(ISharedObjectBase so) {
		
	}

	@Override
	public void onSharedObjectDelete(ISharedObjectBase so, String key) {
		
	}

	@Override
	public void onSharedObjectDisconnect(ISharedObjectBase so) {
		
	}

	@Override
	public void onSharedObjectSend(ISharedObjectBase so, String method,
			List<?> params) {
		
	}

	/**
	 * The three onSharedObjectUpdate overloads receive a single key and value, a map, or an
	 * attribute store; all of them are ignored here.
	 */
	@Override
	public void onSharedObjectUpdate(ISharedObjectBase so, String key,
			Object value) {
		
	}

	@Override
	public void onSharedObjectUpdate(ISharedObjectBase so,Map<String, Object> values) {
		
	}

	@Override
	public void onSharedObjectUpdate(ISharedObjectBase so, IAttributeStore values) {
		
	}
	
}
