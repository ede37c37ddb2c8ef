/*
 * Holds the symbol, an adapter that parses answers, the activity, and the action, resource and
 * reporter from the last answer. unload resets both flags and drops the answer's parts but keeps
 * _activity and _symbol, so the same loader can load again.
 */
package com.telnodex.zyagcommonapi;

import android.app.Activity;

/**
 * The loader base: the state of one load, kept until unload clears it.
 */
abstract class ZYAGCommonApiLoaderImp implements ZYAGCommonApiLoader {
	protected final String _symbol;
	protected final ZYAGCommonApiCommonAdapter _adapter = new ZYAGCommonApiCommonAdapter();
	protected boolean _hasLoaded;
	protected boolean _isReady;
	protected Activity _activity;
	protected ZYAGCommonApiCommonAction _action;
	protected ZYAGCommonApiResource _resource;
	protected ZYAGCommonApiCommonReporter _reporter;

	ZYAGCommonApiLoaderImp(String symbol) {
		_symbol = symbol;
	}

	@Override
	public void unload() {
		_hasLoaded = false;
		_isReady = false;
		_action = null;
		_resource = null;
		_reporter = null;
	}
}
