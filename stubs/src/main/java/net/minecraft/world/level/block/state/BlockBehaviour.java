// Stands in for Minecraft's BlockBehaviour: the properties a block is made with.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    public static class Properties {
        public boolean hasCollision = true;
        public MapColor mapColor;
        public SoundType sound;
        public ResourceKey id;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(Block block) {
            Properties copy = new Properties();
            copy.hasCollision = block.properties().hasCollision;
            copy.mapColor = block.properties().mapColor;
            copy.sound = block.properties().sound;
            return copy;
        }

        /**
         * Only clears collision here; Minecraft's noCollision also stops the block occluding.
         */
        public Properties noCollision() {
            hasCollision = false;
            return this;
        }

        public Properties mapColor(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties sound(SoundType type) {
            sound = type;
            return this;
        }

        public Properties setId(ResourceKey key) {
            id = key;
            return this;
        }
    }
}
