/*
 * Drives the client-side GeckoLib pose of a custom door block entity: it picks one shared model, a
 * texture chosen per block, and no animation file, then sets bone poses by hand on every
 * `setCustomAnimations` call. Each call sets the padlock bones' visibility and slide, eases the
 * fall tilt and mirrors the root bone by hinge side. It then either holds the door shut, snaps it
 * to vanilla open or closed angles, or runs a push simulation. That simulation picks an angle
 * lock, water flow, a peek, a nearby living entity, a haunted state or closing, and eases
 * `currentRotation` toward a target yaw. Fields such as `currentRotation`, `isOpening`,
 * `startX`/`startZ` and `arahDorong` live on the block entity and carry over between calls, so
 * each branch depends on what earlier calls left there.
 */
package net.selvimex.pushingdoors.block;

import java.util.List;

import net.selvimex.pushingdoors.Config;
import net.selvimex.pushingdoors.client.sound.DoorCreakSoundInstance;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Every door block entity gets the same geometry and a texture named after its block; all motion
 * is written onto bones in `setCustomAnimations`.
 */
public class CustomDoorModel extends GeoModel<CustomDoorBlockEntity> {
    @Override
    public ResourceLocation getModelResource(CustomDoorBlockEntity object) {
        // Every door variant shares this one geometry file; only the texture differs between
        // blocks.
        return ResourceLocation.fromNamespaceAndPath("pushingdoors", "geo/custom_oak_door.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CustomDoorBlockEntity object) {
        // The texture comes from the block's registry path. For example, a block whose path is
        // `custom_oak_door` maps to `pushingdoors:textures/block/custom_oak_door.png`. The
        // namespace stays `pushingdoors` whatever namespace the block itself is registered under.
        String namaBlok = BuiltInRegistries.BLOCK.getKey(object.getBlockState().getBlock()).getPath();
        return ResourceLocation.fromNamespaceAndPath("pushingdoors", "textures/block/" + namaBlok + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(CustomDoorBlockEntity animatable) { return null; }

    @Override
    public void setCustomAnimations(CustomDoorBlockEntity animatable, long instanceId, AnimationState<CustomDoorBlockEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // Bones are looked up by their names in the geometry file. The three padlock bones are
        // optional and each is null-checked, while `root` and `door_body` are required.
        GeoBone rootBone = this.getAnimationProcessor().getBone("root");
        GeoBone doorBody = this.getAnimationProcessor().getBone("door_body");
        GeoBone padlockSlide = this.getAnimationProcessor().getBone("padlock_slide");
        GeoBone padlockBracket = this.getAnimationProcessor().getBone("padlock_bracket");
        GeoBone padlockBase = this.getAnimationProcessor().getBone("padlock_base");
        // If either required bone is missing, nothing is posed in this call, not even the padlock
        // bones.
        if (rootBone == null || doorBody == null) return;

        // --- SISTEM RENDER GEMBOK ---
        // Render-only: only bone visibility and slide position
        if (padlockBase != null) {
            // Visibility is re-read from config on every call, so changing the setting takes
            // effect on the next render.
            if (!Config.ENABLE_PADLOCK_SYSTEM.get()) {
                padlockBase.setHidden(true);
            } else {
                padlockBase.setHidden(false);
            }
        }
        if (padlockBracket != null) {
            // Show bracket only if padlock system is enabled, not a double door, and has valid anchor
            if (Config.ENABLE_PADLOCK_SYSTEM.get() && !animatable.isDoubleDoor() && animatable.hasValidPadlockAnchor()) {
                padlockBracket.setHidden(false);
            } else {
                padlockBracket.setHidden(true);
            }
        }
        
        if (padlockSlide != null) {
            // Hide slide if system is disabled OR if padlock is broken
            if (Config.ENABLE_PADLOCK_SYSTEM.get() && !animatable.isPadlockBroken) {
                padlockSlide.setHidden(false);
                // A padlocked slide moves 2 units toward negative X; an unlocked one returns to 0.
                float targetX = animatable.isPadlocked ? -2.0f : 0.0f;
                // Easing covers 20% of the remaining gap per call. Going from 0 toward -2 gives
                // -0.4, then -0.72, then -0.976, and so on, so the slide approaches the target
                // without overshooting.
                animatable.renderPadlockSlide += (targetX - animatable.renderPadlockSlide) * 0.2f;
                padlockSlide.setPosX(animatable.renderPadlockSlide);
            } else {
                padlockSlide.setHidden(true);
            }
        }

        // --- SISTEM ROBOHNYA PINTU ---
        if (animatable.isFallen) {
            // 1.5708 radians is a quarter turn, so a fallen door tips to lie flat about X. It
            // falls at 30% of the gap per call but rises back at only 10%, so standing up is
            // slower than falling.
            animatable.fallProgress += (1.5708f - animatable.fallProgress) * 0.3f;
        } else {
            animatable.fallProgress += (0.0f - animatable.fallProgress) * 0.1f;
        }
        if (doorBody != null) doorBody.setRotX(animatable.fallProgress);

        BlockState state = animatable.getBlockState();
        // `HINGE` is read without a `hasProperty` check, so the block state must carry it.
        DoorHingeSide hinge = state.getValue(CustomDoorBlock.HINGE);

        // Mirror rootBone biar swingnya pas sama engsel kiri/kanan
        if (hinge == DoorHingeSide.LEFT) {
            // A scale of -1 on X mirrors the whole model, so the same yaw values swing correctly
            // for a right-hand hinge.
            rootBone.setScaleX(1f);
        } else {
            rootBone.setScaleX(-1f);
        }

        // The door counts as locked when it is redstone-powered (only if the state has `POWERED`)
        // or when the padlock system is on, the door is padlocked and it has an anchor.
        // `isPadlockBroken` plays no part here.
        boolean isLocked = (state.hasProperty(CustomDoorBlock.POWERED) && state.getValue(CustomDoorBlock.POWERED))
                || (Config.ENABLE_PADLOCK_SYSTEM.get() && animatable.isPadlocked && animatable.hasValidPadlockAnchor());

        // --- PINTU DIAM KETIKA DIKUNCI ATAU JATUH ---
        if (animatable.isFallen || isLocked) {
            // A locked or fallen door shows zero yaw and returns before the simulation.
            // `currentRotation`, `lastRotation` and `wasPeekingLastFrame` are left as they were.
            doorBody.setRotY(0.0f);
            return;
        }

        // =========================================================================
        // --- LOGIKA VANILLA (FITUR DISABLER) ---
        // Kalau doorPushing diset false di config, kita kasih logika bawaan game doang
        // (Pintu keluar dari engsel secara statis ala Minecraft)
        // =========================================================================
        if (!Config.ENABLE_DOOR_PUSHING.get()) {
            // In vanilla mode the yaw snaps straight to a quarter turn, signed by hinge side, with
            // no easing and without touching `currentRotation`.
            if (state.hasProperty(DoorBlock.OPEN) && state.getValue(DoorBlock.OPEN)) {
                doorBody.setRotY(hinge == DoorHingeSide.RIGHT ? 1.5708f : -1.5708f);
            } else {
                doorBody.setRotY(0.0f);
            }
            return;
        }
        // =========================================================================

        // --- MESIN FISIKA DORONG PINTU (DENGAN LOGIKA SMART MOB) ---
        if (doorBody != null) {
            // Entities, fluids and players are all read from the client's own level; with no level
            // loaded, the simulation is skipped for this call.
            ClientLevel level = Minecraft.getInstance().level;
            if (level == null) return;

            Direction facing = animatable.getBlockState().getValue(CustomDoorBlock.FACING);
            double doorX = animatable.getBlockPos().getX() + 0.5D;
            double doorZ = animatable.getBlockPos().getZ() + 0.5D;

            // The pivot sits at the block centre shifted 0.4 toward the facing. For example, a
            // door at x=10, z=20 facing NORTH gets the pivot (10.5, 19.6).
            if (facing == Direction.NORTH) doorZ -= 0.4D;
            else if (facing == Direction.SOUTH) doorZ += 0.4D;
            else if (facing == Direction.WEST) doorX -= 0.4D;
            else if (facing == Direction.EAST) doorX += 0.4D;

            // --- SENSOR KORIDOR ---
            AABB searchBox = new AABB(doorX - 1.5D, animatable.getBlockPos().getY(), doorZ - 1.5D,
                    doorX + 1.5D, animatable.getBlockPos().getY() + 2.0D, doorZ + 1.5D);
            // This collects every living entity in a 3×2×3 box centred horizontally on the pivot
            // and starting at the door's base Y.
            List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, searchBox);
            LivingEntity targetEntity = null;

            // The limits widen once the door is opening: across from 0.60 to 0.65 and through from
            // 0.6 to 1.5. This lets an entity that has stepped through keep the door open until it
            // is 1.5 away.
            double batasLebar = animatable.isOpening ? 0.65D : 0.60D;
            double batasTebal = animatable.isOpening ? 1.5D : 0.6D;

            float partialTick = animationState.getPartialTick();

            for (LivingEntity entity : entities) {
                // Positions are interpolated with the partial tick so the door follows entities
                // smoothly between ticks.
                double eX = Mth.lerp(partialTick, entity.xo, entity.getX());
                double eZ = Mth.lerp(partialTick, entity.zo, entity.getZ());

                double diffX = Math.abs(eX - doorX);
                double diffZ = Math.abs(eZ - doorZ);

                boolean diDalamRadar = false;
                boolean isCorrectSide = true;

                if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                    // For NORTH/SOUTH doors, X is the width axis checked against `batasLebar` and
                    // Z is the through axis checked against `batasTebal`; for EAST/WEST doors the
                    // axes swap.
                    diDalamRadar = (diffX < batasLebar) && (diffZ < batasTebal);
                    if (Config.isOneWayDoorsEnabled()) {
                        // With one-way doors, a NORTH door only accepts entities on the greater-Z
                        // side, a SOUTH door the lesser-Z side, and likewise WEST and EAST on X.
                        if (facing == Direction.NORTH) isCorrectSide = (eZ > doorZ);
                        else isCorrectSide = (eZ < doorZ);
                    }
                } else {
                    diDalamRadar = (diffZ < batasLebar) && (diffX < batasTebal);
                    if (Config.isOneWayDoorsEnabled()) {
                        if (facing == Direction.WEST) isCorrectSide = (eX > doorX);
                        else isCorrectSide = (eX < doorX);
                    }
                }

                if (diDalamRadar) {
                    // The entity whose UUID matches `openerUUID` passes regardless of side.
                    boolean isOpener = (animatable.openerUUID != null && animatable.openerUUID.equals(entity.getUUID()));
                    boolean isSmartMob = entity instanceof AbstractVillager || entity instanceof AbstractIllager;

                    // SYARAT 1: Entitas di sisi benar
                    // SYARAT 2: ATAU, ini adalah entitas yang membuka pintu
                    // SYARAT 3: ATAU, pintu satu arah aktif dan ini villager/illager
                    if (isCorrectSide || isOpener || (Config.isOneWayDoorsEnabled() && (isSmartMob))) {
                        // The first qualifying entity in list order wins; any others are ignored
                        // for this call.
                        targetEntity = entity;
                        break;
                    }
                }
            }

            FluidState fluidState = level.getFluidState(animatable.getBlockPos());
            Vec3 flowVector = fluidState.getFlow(level, animatable.getBlockPos());
            // A squared length above 0.01 means the flow vector is longer than 0.1, which counts
            // as moving water.
            boolean hasWaterFlow = flowVector.lengthSqr() > 0.01D;

            // --- SISTEM KUNCI SUDUT ---
            if (animatable.isAngleLocked) {
                // The door eases toward `lockedAngle` at 25% per call.
                animatable.currentRotation += (animatable.lockedAngle - animatable.currentRotation) * 0.25f;
                doorBody.setRotY(animatable.currentRotation);
                animatable.wasPeekingLastFrame = false;
                animatable.isOpening = true;
                // 99999 is the marker value that the water, haunted and entity branches test.
                // Setting it forces the entity branch to pick a new push direction and start
                // point.
                animatable.startX = 99999.0D;

            } else if (hasWaterFlow) {
                // The fields are written only when they are not already in the marked opening
                // state.
                if (!animatable.isOpening || animatable.startX != 99999.0D) {
                    animatable.isOpening = true;
                    animatable.startX = 99999.0D;
                }

                // --- ARAH DORONG DARI ALIRAN AIR ---
                if (Config.isOneWayDoorsEnabled()) {
                    // With one-way doors the direction is fixed by facing. Otherwise it is the
                    // opposite sign of the flow along the through axis; for example, a positive Z
                    // flow on a NORTH door gives -1.
                    animatable.arahDorong = (facing == Direction.NORTH || facing == Direction.WEST) ? 1.0f : -1.0f;
                } else {
                    if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                        animatable.arahDorong = (flowVector.z > 0.0D) ? -1.0f : 1.0f;
                    } else {
                        animatable.arahDorong = (flowVector.x > 0.0D) ? -1.0f : 1.0f;
                    }
                }

                // Water always pushes the door to about a quarter turn, which is fully open.
                float hitungSudut = 1.57f;
                // `faktorArah` negates the angle for SOUTH and EAST doors. For example,
                // `arahDorong` 1 on an EAST door gives a target of -1.57.
                float faktorArah = (facing == Direction.SOUTH || facing == Direction.EAST) ? -1.0f : 1.0f;

                float targetRotation = hitungSudut * animatable.arahDorong * faktorArah;
                animatable.currentRotation += (targetRotation - animatable.currentRotation) * 0.1f;
                doorBody.setRotY(animatable.currentRotation);

            } else if (animatable.isPeeking) {
                // --- PEEK DOOR: SUARA & ARAH BUKA ---
                if (!animatable.isOpening) {
                    animatable.isOpening = true;
                    animatable.arahDorong = 1.0f;

                    // Cari tahu arah pintu dibuka saat pertama kali di-peek
                    if (animatable.peekerUUID != null) {
                        // If the peeker isn't found, the direction stays 1.
                        Player peeker = level.getPlayerByUUID(animatable.peekerUUID);
                        if (peeker != null) {
                            double pZ = Mth.lerp(animationState.getPartialTick(), peeker.zo, peeker.getZ());
                            double pX = Mth.lerp(animationState.getPartialTick(), peeker.xo, peeker.getX());
                            if (Config.isOneWayDoorsEnabled()) {
                                animatable.arahDorong = (facing == Direction.NORTH || facing == Direction.WEST) ? 1.0f : -1.0f;
                            } else {
                                if (facing == Direction.NORTH || facing == Direction.SOUTH) animatable.arahDorong = (pZ > doorZ) ? 1.0f : -1.0f;
                                else animatable.arahDorong = (pX > doorX) ? 1.0f : -1.0f;
                            }
                        }
                    }
                }

                // The base peek angle is 0.6 radians, then adjusted by how far the peeker stands
                // along the through axis.
                float hitungSudut = 0.6f;
                if (animatable.peekerUUID != null) {
                    Player peeker = level.getPlayerByUUID(animatable.peekerUUID);
                    if (peeker != null) {
                        double pZ = Mth.lerp(animationState.getPartialTick(), peeker.zo, peeker.getZ());
                        double pX = Mth.lerp(animationState.getPartialTick(), peeker.xo, peeker.getX());
                        double kemajuan = 0.0D;
                        // `diff` is the signed offset of the peeker from the pivot along the
                        // through axis.
                        double diff = (facing == Direction.NORTH || facing == Direction.SOUTH) ? pZ - doorZ : pX - doorX;

                        // Logika One-Way Doors untuk Player Peeking
                        if (Config.isOneWayDoorsEnabled() && !animatable.peekingFromCorrectSide) {
                            // Kalau yang ngintip adalah pemain lokal kita sendiri, kasih bukaan kecil
                            if (level.isClientSide && peeker.getUUID().equals(Minecraft.getInstance().player.getUUID())) {
                                // The local player peeking from the wrong side sees a fixed small
                                // gap: 0.6 + 0.15×1.3 = 0.795 radians.
                                kemajuan = 0.15D; // Bukaan mikro
                            } else {
                                // For other wrong-side peekers, if `diff`×`arahDorong` = 0.5,
                                // `kemajuan` is -1.5 and the angle is 0.6 - 1.95, which clamps to
                                // 0.
                                kemajuan = -1.0D - (diff * animatable.arahDorong);
                            }
                        } else {
                            // If `diff`×`arahDorong` = 0.5, `kemajuan` is 0 and the angle stays
                            // 0.6. If it is -0.3, `kemajuan` is 0.8, giving 0.6 + 1.04 = 1.64,
                            // which clamps to 1.57.
                            kemajuan = 0.5D - (diff * animatable.arahDorong);
                        }

                        hitungSudut += ((float)(kemajuan * 1.3F)); 
                        if (hitungSudut > 1.57f) hitungSudut = 1.57f;
                        if (hitungSudut < 0f) hitungSudut = 0f; 
                    }
                }

                float faktorArah = (facing == Direction.SOUTH || facing == Direction.EAST) ? -1.0f : 1.0f;
                float targetRotation = hitungSudut * animatable.arahDorong * faktorArah;
                // Peeking eases at 15% per call, slower than the 25% used for pushing.
                animatable.currentRotation += (targetRotation - animatable.currentRotation) * 0.15f;
                doorBody.setRotY(animatable.currentRotation);

                // The flag stops a new creak sound from starting on every call. This method only
                // sets it and never clears it.
                if (!animatable.isCreakSoundPlaying) {
                    animatable.isCreakSoundPlaying = true;
                    Minecraft.getInstance().getSoundManager().play(
                            new DoorCreakSoundInstance(animatable)
                    );
                }

            } else if (targetEntity != null) {
                double tX = Mth.lerp(animationState.getPartialTick(), targetEntity.xo, targetEntity.getX());
                double tZ = Mth.lerp(animationState.getPartialTick(), targetEntity.zo, targetEntity.getZ());

                // This is true only on the first call after peeking ended, because
                // `wasPeekingLastFrame` is updated at the end of each simulated call.
                boolean justStoppedPeeking = animatable.wasPeekingLastFrame && !animatable.isPeeking;

                if (justStoppedPeeking) {
                    // If the door is nearly shut (under 0.3 radians), the push state resets and
                    // the next call starts a fresh push.
                    if (Math.abs(animatable.currentRotation) < 0.3f) {
                        animatable.isOpening = false;
                        animatable.startX = 0.0D;
                        animatable.startZ = 0.0D;
                    } else {
                        float hitungSudut = Math.abs(animatable.currentRotation);
                        // This back-computes a start point that reproduces the current angle. At
                        // 0.65 radians, `kemajuanSekarang` is 0.5, and the start is placed 0.5
                        // ahead along `arahDorong`. The formula below then yields `kemajuan` 0.5
                        // and the same 0.65 radians.
                        double kemajuanSekarang = hitungSudut / 1.3f;

                        if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                            animatable.startZ = tZ + (kemajuanSekarang * animatable.arahDorong);
                            animatable.startX = tX;
                        } else {
                            animatable.startX = tX + (kemajuanSekarang * animatable.arahDorong);
                            animatable.startZ = tZ;
                        }
                        animatable.isOpening = true;
                    }
                } else if (!animatable.isOpening || animatable.startX == 99999.0D) {

                    // --- ARAH DORONG DARI POSISI ENTITAS ---
                    if (Config.isOneWayDoorsEnabled()) {
                        animatable.arahDorong = (facing == Direction.NORTH || facing == Direction.WEST) ? 1.0f : -1.0f;
                    } else {
                        if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                            // An entity on the greater-Z side gives `arahDorong` 1, so moving
                            // toward lower Z counts as progress.
                            animatable.arahDorong = (tZ > doorZ) ? 1.0f : -1.0f;
                        } else {
                            animatable.arahDorong = (tX > doorX) ? 1.0f : -1.0f;
                        }
                    }
                    animatable.startX = tX;
                    animatable.startZ = tZ;
                    if (!animatable.isOpening) {
                        // The open sound plays only when starting from closed, not when
                        // re-entering from the 99999 marker.
                        Minecraft.getInstance().level.playLocalSound(doorX, animatable.getBlockPos().getY(), doorZ,
                                SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS,
                                1.0f, 1.0f, false);
                    }
                    animatable.isOpening = true;
                }

                double kemajuan = 0.0D;
                boolean isSmartMobPulling = false;

                if (Config.isOneWayDoorsEnabled()) {
                    boolean targetIsCorrectSide = true;
                    if (facing == Direction.NORTH) targetIsCorrectSide = (tZ > doorZ);
                    else if (facing == Direction.SOUTH) targetIsCorrectSide = (tZ < doorZ);
                    else if (facing == Direction.WEST) targetIsCorrectSide = (tX > doorX);
                    else if (facing == Direction.EAST) targetIsCorrectSide = (tX < doorX);

                    // Under one-way doors, a villager or illager on the wrong side pulls the door
                    // open to a fixed progress instead of pushing it.
                    if (!targetIsCorrectSide && (targetEntity instanceof AbstractVillager || targetEntity instanceof AbstractIllager)) {
                        isSmartMobPulling = true;
                    }
                }

                if (isSmartMobPulling) {
                    // A progress of 1.2 gives 1.2×1.3 = 1.56 radians before the lateral factor is
                    // applied.
                    kemajuan = 1.2D;
                } else {
                    // Progress is the distance walked from the start against `arahDorong`. For
                    // example, with `startZ` 20.4 and `tZ` 19.9, `kemajuan` is 0.5, which gives
                    // 0.65 radians.
                    if (facing == Direction.NORTH || facing == Direction.SOUTH) kemajuan = (tZ - animatable.startZ) * -animatable.arahDorong;
                    else kemajuan = (tX - animatable.startX) * -animatable.arahDorong;

                    // Backing away from the start would give negative progress, so it clamps to 0
                    // and the door never swings the wrong way.
                    if (kemajuan < 0.0D) kemajuan = 0.0D;
                }

                // --- FAKTOR LATERAL OFFSET ---
                double currentDiffX = Math.abs(tX - doorX);
                double currentDiffZ = Math.abs(tZ - doorZ);
                double lateralDiff = (facing == Direction.NORTH || facing == Direction.SOUTH) ? currentDiffX : currentDiffZ;

                double lateralFactor = 1.0D;
                // Within 0.3 of the pivot sideways the push is at full strength, falling linearly
                // to zero at 0.65. For example, an offset of 0.475 gives a factor of 0.5.
                if (lateralDiff > 0.3D) {
                    lateralFactor = 1.0D - ((lateralDiff - 0.3D) / (0.65D - 0.3D));
                    if (lateralFactor < 0.0D) lateralFactor = 0.0D;
                }

                // Each block of progress adds 1.3 radians. Progress and factor are both
                // non-negative, so only an upper clamp is needed.
                float hitungSudut = (float)(kemajuan * 1.3F * lateralFactor);

                if (hitungSudut > 1.57f) hitungSudut = 1.57f;

                float faktorArah = (facing == Direction.SOUTH || facing == Direction.EAST) ? -1.0f : 1.0f;
                float targetRotation = hitungSudut * animatable.arahDorong * faktorArah;
                // A push eases toward its target at 25% per call.
                animatable.currentRotation += (targetRotation - animatable.currentRotation) * 0.25f;

                doorBody.setRotY(animatable.currentRotation);

            } else if (animatable.isHaunted) {
                // --- LOGIKA PINTU ANGKER ---
                if (!animatable.isOpening) {
                    // A haunted door opens in a direction fixed by facing, aiming for 0.75
                    // radians.
                    animatable.isOpening = true;
                    animatable.arahDorong = (facing == Direction.NORTH || facing == Direction.WEST) ? 1.0f : -1.0f;
                }
                // The 99999 marker is set so that an entity arriving later picks a fresh direction
                // and start.
                animatable.startX = 99999.0D;
                float hitungSudut = 0.75f; 
                float faktorArah = (facing == Direction.SOUTH || facing == Direction.EAST) ? -1.0f : 1.0f;
                float targetRotation = hitungSudut * animatable.arahDorong * faktorArah;
                
                // At 1.5% per call, a haunted door drifts open very slowly.
                animatable.currentRotation += (targetRotation - animatable.currentRotation) * 0.015f;
                doorBody.setRotY(animatable.currentRotation);
            } else {
                // With nothing driving the door, the opening state is cleared so that the next
                // push starts fresh.
                if (animatable.isOpening) {
                    animatable.isOpening = false;
                    animatable.startX = 0.0D;
                }

                // Below 0.02 radians the rotation snaps to exactly 0 and the close sound plays.
                // Because the rotation is then exactly 0, the sound plays once rather than every
                // call.
                if (animatable.currentRotation != 0.0f && Math.abs(animatable.currentRotation) < 0.02f) {
                    animatable.currentRotation = 0.0f;
                    Minecraft.getInstance().level.playLocalSound(doorX, animatable.getBlockPos().getY(), doorZ, SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS,
                            1.0f, 1.0f, false);
                } else if (animatable.currentRotation != 0.0f) {
                    // Otherwise the angle decays by 8% per call, for example 1.0, then 0.92, then
                    // 0.846.
                    animatable.currentRotation *= 0.92f;
                }
                doorBody.setRotY(animatable.currentRotation);
            }

            // These fields are recorded only when the simulation runs; the early returns above
            // leave them unchanged.
            animatable.lastRotation = animatable.currentRotation;
            animatable.wasPeekingLastFrame = animatable.isPeeking;
        }
    }
}
