// Stand-in for the AIDL interface of the external DICOM viewer app's background service (the
// viewer's own code, not part of this app), written by hand in the shape AIDL generates; the
// client side only (asInterface and its Proxy). Transaction codes follow method order:
// Download = FIRST_CALL_TRANSACTION, Delete = +1. That order is not confirmed against the viewer app.
package com.tallanor.viewer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBGService extends IInterface {

	/** Asks the viewer to download images; the JSON names them. Returns "1" done, "0" not. */
	String BGServiceDownload(String json) throws RemoteException;

	/** Asks the viewer to delete downloaded images; same JSON and result as download. */
	String BGServiceDelete(String json) throws RemoteException;

	/**
	 * Lacks the onTransact dispatch and the attachInterface constructor that AIDL generates, so
	 * subclasses cannot serve calls; only the client Proxy works.
	 */
	abstract class Stub extends Binder implements IBGService {
		private static final String DESCRIPTOR = "com.tallanor.viewer.service.IBGService";
		static final int TRANSACTION_BGServiceDownload = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_BGServiceDelete = IBinder.FIRST_CALL_TRANSACTION + 1;

		/** The local object when in the same process, else a Proxy over the binder. */
		public static IBGService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IBGService) {
				return (IBGService) local;
			}
			return new Proxy(obj);
		}

		private static class Proxy implements IBGService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String BGServiceDownload(String json) throws RemoteException {
				return call(TRANSACTION_BGServiceDownload, json);
			}

			@Override
			public String BGServiceDelete(String json) throws RemoteException {
				return call(TRANSACTION_BGServiceDelete, json);
			}

			private String call(int code, String json) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(json);
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
