/*
 * Public face of the loaders: the one call shared by all of them is unload.
 */
package com.telnodex.zyagcommonapi;

/**
 * What a host calls on any common-API loader.
 */
public interface ZYAGCommonApiLoader {
	void unload();
}
