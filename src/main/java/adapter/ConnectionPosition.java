/*
 * Pairs a ConnectionsAdapter with a row position, so clicks in a nested SubConnectionsAdapter can
 * reach that adapter's listener along with the row index.
 */
package adapter;

public class ConnectionPosition implements SubConnectionsAdapter.SubItemClickListener {
    public final ConnectionsAdapter parent;
    public final int position;

    public ConnectionPosition(ConnectionsAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }
}
