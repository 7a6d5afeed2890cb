/*
 * Pairs a chair position with a table position, stored as immutable copies so a later change to a
 * reused position the caller passed in does not alter the link.
 */
package com.gartavel.restaurant;

import net.minecraft.core.BlockPos;

public class SeatTableLink {

    private final BlockPos chairPos;
    private final BlockPos tablePos;

    public SeatTableLink(BlockPos chairPos, BlockPos tablePos) {
        this.chairPos = chairPos.m_7949_();
        this.tablePos = tablePos.m_7949_();
    }

    public BlockPos getChairPos() {
        return chairPos;
    }

    public BlockPos getTablePos() {
        return tablePos;
    }

    public boolean hasChair(BlockPos pos) {
        // Matches only the chair; contains also matches the table.
        return chairPos.equals(pos);
    }

    public boolean contains(BlockPos pos) {
        return chairPos.equals(pos) || tablePos.equals(pos);
    }
}
