// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    public float xxa, zza;
    private float health;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(Level level, float width, float height, float maxHealth) {
        super(level, width, height);
        this.health = maxHealth;
    }

    public float getHealth() { return health; }

    /** Takes the damage unless a listener of LivingIncomingDamageEvent cancels it. */
    public boolean hurt(DamageSource source, float amount) {
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount)).isCanceled()) return false;
        // Minecraft also skips damage during the invulnerable ticks after a hit and applies armour
        // and death; this stub subtracts the raw amount.
        health -= amount;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        return true;
    }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    /** Pushes the entity away from the direction (x, z). */
    public void knockback(double strength, double x, double z) {
        Vec3 old = getDeltaMovement();
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        // Minecraft scales strength by knockback resistance and keeps vertical motion while
        // airborne; this stub does neither.
        setDeltaMovement(old.x / 2 - push.x, Math.min(0.4, old.y / 2 + strength), old.z / 2 - push.z);
    }
}
