// Stands in for Minecraft's ServerPlayer: position, ground contact, sneaking, view, movement speed and messages.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer {
    public static final double EYE_HEIGHT = 1.62;

    private final ServerLevel level;
    private final UUID uuid;
    private final AttributeInstance movementSpeed = new AttributeInstance(0.1);
    // Feet position; the game moves the player by setting these.
    public double x, y, z;
    public boolean onGround = true;
    public boolean shiftKeyDown;
    public Vec3 deltaMovement = Vec3.ZERO;
    public Vec3 lookAngle = new Vec3(0, 0, 1);

    public ServerPlayer(ServerLevel level, String name) {
        this.level = level;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUUID() { return uuid; }

    public double getX() { return x; }

    public double getZ() { return z; }

    public boolean onGround() { return onGround; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public AABB getBoundingBox() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public AttributeInstance getAttribute(Identifier attribute) {
        return attribute.equals(Attributes.MOVEMENT_SPEED) ? movementSpeed : null;
    }

    // An overlay message goes to the action bar, any other to chat.
    public void sendSystemMessage(Component message, boolean overlay) {
        level.getServer().out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    // Marches a ray from the eyes along the view, up to the distance, to the first block that isn't air.
    public HitResult pick(double distance, float partialTicks, boolean includeFluids) {
        for (double d = 0; d <= distance; d += 0.01) {
            BlockPos pos = BlockPos.containing(x + lookAngle.x * d, y + EYE_HEIGHT + lookAngle.y * d, z + lookAngle.z * d);
            if (!level.getBlockState(pos).isAir()) return new BlockHitResult(pos);
        }
        return new HitResult(HitResult.Type.MISS);
    }
}
