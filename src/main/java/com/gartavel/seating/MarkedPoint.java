/*
 * Holds one marked block: its position, the dimension key, its mark type and the world position an
 * entity uses when interacting with it. The constructor passes the position through a call on the
 * given BlockPos before storing it. All fields are final, so a point never changes after it is
 * built.
 */
package com.gartavel.seating;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MarkedPoint {

    private final BlockPos pos;
    private final ResourceKey<Level> dimension;
    private final MarkType type;
    private final Vec3 interactionPosition;

    public MarkedPoint(BlockPos pos, ResourceKey<Level> dimension, MarkType type, Vec3 interactionPosition) {
        this.pos = pos.m_7949_();
        this.dimension = dimension;
        this.type = type;
        this.interactionPosition = interactionPosition;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public MarkType getType() {
        return type;
    }

    public Vec3 getInteractionPosition() {
        return interactionPosition;
    }

    /**
     * Equality and the hash use position, dimension and type only, so two points for the same
     * block and type match even when their interaction positions differ.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object instanceof MarkedPoint other) {
            return pos.equals(other.pos)
                    && dimension.equals(other.dimension)
                    && type == other.type;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pos, dimension, type);
    }
}
