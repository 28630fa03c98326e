package com.tallanor.viewer.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 影像浏览程序后台服务的接口（AIDL 形式：接口、服务端 Stub、客户端代理）。
 */
public interface IBGService extends IInterface {

	String BGServiceDownload(String param) throws RemoteException;

	String BGServiceDelete(String param) throws RemoteException;

	abstract class Stub extends Binder implements IBGService {
		private static final String DESCRIPTOR = "com.tallanor.viewer.service.IBGService";
		static final int TRANSACTION_download = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_delete = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IBGService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IBGService)
				return (IBGService) local;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != TRANSACTION_download && code != TRANSACTION_delete)
				return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			String arg = data.readString();
			String result = code == TRANSACTION_download ? BGServiceDownload(arg) : BGServiceDelete(arg);
			reply.writeNoException();
			reply.writeString(result);
			return true;
		}

		private static class Proxy implements IBGService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public String BGServiceDownload(String param) throws RemoteException {
				return call(TRANSACTION_download, param);
			}

			public String BGServiceDelete(String param) throws RemoteException {
				return call(TRANSACTION_delete, param);
			}

			private String call(int code, String param) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(param);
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
