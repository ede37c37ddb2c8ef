/*
 * Declares a video loader whose delegate reports load success or failure, close and click. Builder
 * creates the implementation from a symbol.
 */
package com.telnodex.zyagcommonapi;

import android.app.Activity;

public interface ZYAGCommonApiVideoLoader extends ZYAGCommonApiLoader {
	interface Delegate {
		void onLoadVideoSuccess(ZYAGCommonApiVideoLoader loader);
		void onLoadVideoFail(ZYAGCommonApiVideoLoader loader, String msg);
		void onClose(ZYAGCommonApiVideoLoader loader);
		void onClick(ZYAGCommonApiVideoLoader loader);
	}

	void loadVideo(Activity context, Delegate delegate);
	void playVideo(Activity activity);

	class Builder {
		private String _symbol;

		public Builder setSymbol(String symbol) {
			_symbol = symbol;
			return this;
		}

		/**
		 * The symbol is passed exactly as set, or null if setSymbol was never called.
		 */
		public ZYAGCommonApiVideoLoader build() {
			return new ZYAGCommonApiVideoLoaderImp(_symbol);
		}
	}
}
