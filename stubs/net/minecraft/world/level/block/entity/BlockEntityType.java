// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;

    private BlockEntityType(BlockEntitySupplier<? extends T> factory) { this.factory = factory; }

    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;

        private Builder(BlockEntitySupplier<? extends T> factory) { this.factory = factory; }

        /**
         * The blocks passed here are dropped, while the game's builder keeps them as the blocks
         * the type is valid for.
         */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory);
        }

        /**
         * The data fixer type is ignored, while the game stores it with the type.
         */
        public BlockEntityType<T> m_58966_(Object dataFixerType) { return new BlockEntityType<>(factory); }
    }
}
