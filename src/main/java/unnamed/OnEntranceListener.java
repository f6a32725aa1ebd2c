package unnamed;

/**
 * Told by a "+" menu entry which entrance (red-dot count) its row shows.
 */
public interface OnEntranceListener {
    void updateEntrance(int entranceIndex);
}
