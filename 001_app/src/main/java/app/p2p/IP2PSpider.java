/*
 * Declares a Binder interface for a remote component that takes a source string and a timeout, can
 * be started and shut down, and answers string queries. It also declares an abstract stub that
 * turns incoming transactions into calls on a subclass. The stub reads each call's arguments from
 * the incoming Parcel in the order the calling proxy writes them, runs the matching method, and
 * writes a no-exception marker followed by any result. Nothing here enforces an order of calls.
 */
package app.p2p;

public interface IP2PSpider extends android.os.IInterface{
    java.lang.String query(java.lang.String source);

    void setTimeout(long timeout);

    void start();

    void shutdown();

    void setSource(java.lang.String source);

    abstract class P2PSpiderStub extends android.os.Binder implements IP2PSpider{
        private static final java.lang.String DESCRIPTOR = "com.quatetec.plugin.p2p.IP2PSpider";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must equal the ones the caller's proxy
         * sends. They do not follow declaration order, so renumbering any of them breaks existing
         * clients.
         */
        static final int TRANSACTION_query = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setTimeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_shutdown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setSource = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * Construct the stub at attach it to the interface.
         */

        public P2PSpiderStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface hand this object straight to
            // callers in the same process instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(
                int code,
                android.os.Parcel data,
                android.os.Parcel reply,
                int flags
        ) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_query: {
                    // enforceInterface throws a SecurityException when the parcel's interface
                    // token differs from DESCRIPTOR, so a mismatched caller fails before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.query(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setTimeout(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shutdown: {
                    data.enforceInterface(DESCRIPTOR);
                    this.shutdown();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSource: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setSource(data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
