/*
 * Animates the mod's trapdoors by setting GeckoLib bone positions, visibility and rotation
 * directly from the block state, config and block-entity fields, with no animation file. Top-half
 * trapdoors get a raised root bone, and the padlock bones are offset, shown or hidden according to
 * config and padlock fields. The body rotation follows a fixed priority: held flat when locked,
 * shown as the vanilla open state when pushing is off, otherwise swung by a peeking player or by a
 * living entity passing through, then eased shut. Easing state such as currentRotation,
 * renderPadlockSlide and isOpening lives on the block entity, so it carries over and advances once
 * per call.
 */
package net.selvimex.pushingdoors.block;

import java.util.List;

import net.selvimex.pushingdoors.Config;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class CustomTrapdoorModel extends GeoModel<CustomTrapdoorBlockEntity> {

    @Override
    public ResourceLocation getModelResource(CustomTrapdoorBlockEntity object) {
        // Every trapdoor variant shares one geometry file; only the texture differs per block.
        return ResourceLocation.fromNamespaceAndPath("pushingdoors", "geo/custom_oak_trapdoor.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CustomTrapdoorBlockEntity object) {
        // The texture path is built from the block's registry path, always under the pushingdoors
        // namespace, so a block whose path is some_trapdoor reads
        // textures/block/some_trapdoor.png.
        String namaBlok = BuiltInRegistries.BLOCK.getKey(object.getBlockState().getBlock()).getPath();
        return ResourceLocation.fromNamespaceAndPath("pushingdoors", "textures/block/" + namaBlok + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(CustomTrapdoorBlockEntity animatable) {
        return null;
    }

    @Override
    public void setCustomAnimations(CustomTrapdoorBlockEntity animatable, long instanceId, AnimationState<CustomTrapdoorBlockEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        GeoBone rootBone = this.getAnimationProcessor().getBone("root");
        GeoBone trapdoorBody = this.getAnimationProcessor().getBone("trapdoor_body");
        GeoBone padlockBase = this.getAnimationProcessor().getBone("padlock_base"); 
        GeoBone padlockSlide = this.getAnimationProcessor().getBone("padlock_slide");
        GeoBone padlockBracket = this.getAnimationProcessor().getBone("padlock_bracket");

        // Only the root and body bones are required; each of the three padlock bones is
        // null-checked separately below.
        if (rootBone == null || trapdoorBody == null) return; 

        BlockState state = animatable.getBlockState();
        Half half = state.getValue(CustomTrapdoorBlock.HALF);

        // A top-half trapdoor occupies the upper 3/16 of its block, so the root is lifted 13 model
        // units, matching the 13/16 used for trapdoorBottomY further down.
        if (half == Half.TOP) {
            rootBone.setPosY(13.0F);
        } else {
            rootBone.setPosY(0.0F);
        }

        float padlockOffsetY = animatable.isPadlockOnBottom ? -4.2F : 0.0F;
        if (padlockBase != null) padlockBase.setPosY(padlockOffsetY);
        if (padlockSlide != null) padlockSlide.setPosY(padlockOffsetY);
        if (padlockBracket != null) padlockBracket.setPosY(padlockOffsetY);

        if (padlockBase != null) {
            if (!Config.isTrapdoorPadlockSystemEnabled()) {
                padlockBase.setHidden(true);
            } else {
                padlockBase.setHidden(false);
            }
        }

        if (padlockBracket != null) {
            // The bracket needs both an enabled padlock system and a valid anchor, while the base
            // only needs the system enabled.
            if (Config.isTrapdoorPadlockSystemEnabled() && animatable.hasValidPadlockAnchor()) {
                padlockBracket.setHidden(false);
            } else {
                padlockBracket.setHidden(true);
            }
        }

        if (padlockSlide != null) {
            if (!Config.isTrapdoorPadlockSystemEnabled() || animatable.isPadlockBroken) {
                padlockSlide.setHidden(true);
            } else {
                padlockSlide.setHidden(false); 
                
                float targetX = animatable.isPadlocked ? -2.0F : 0.0F;
                // Each call closes a fifth of the gap toward -2 when padlocked or 0 when not; from
                // 0 it reads -0.4, then -0.72, then -0.976, approaching -2 without ever landing on
                // it.
                animatable.renderPadlockSlide += (targetX - animatable.renderPadlockSlide) * 0.2F;
                padlockSlide.setPosX(animatable.renderPadlockSlide);
            }
        }

        boolean isLocked = (state.hasProperty(CustomTrapdoorBlock.POWERED) && state.getValue(CustomTrapdoorBlock.POWERED)) 
                        || (Config.isTrapdoorPadlockSystemEnabled() && animatable.isPadlocked && animatable.hasValidPadlockAnchor());

        // While bashTicks is positive a locked trapdoor falls through to the pushing logic so it
        // can wobble; otherwise it is held flat, and the early return skips the lastRotation
        // update.
        if (isLocked && animatable.bashTicks <= 0) {
            trapdoorBody.setRotX(0.0F);
            return; 
        }

        if (!Config.isTrapdoorPushingEnabled()) {
            if (state.hasProperty(TrapDoorBlock.OPEN) && state.getValue(TrapDoorBlock.OPEN)) {
                // 1.5708 radians is a quarter turn, made negative for top-half trapdoors so they
                // swing the other way.
                trapdoorBody.setRotX(half == Half.TOP ? -1.5708F : 1.5708F);
            } else {
                trapdoorBody.setRotX(0.0F); 
            }
            return; 
        }

        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;

        double tX = animatable.getBlockPos().getX() + 0.5;
        // tY is the height used to judge which side an entity or peeker is on: 0.9 into the block
        // for a top half, 0.1 for a bottom half.
        double tY = animatable.getBlockPos().getY() + (half == Half.TOP ? 0.9 : 0.1);
        double tZ = animatable.getBlockPos().getZ() + 0.5;

        boolean isTopHalf = (half == Half.TOP);
        double trapdoorBottomY = animatable.getBlockPos().getY() + (isTopHalf ? 13.0 / 16.0 : 0.0);
        double trapdoorTopY = animatable.getBlockPos().getY() + (isTopHalf ? 1.0 : 3.0 / 16.0);

        // A coarse box 0.9 wide, reaching 1.5 blocks above and below the slab, narrows the
        // entities that get the precise test.
        AABB broadBox = new AABB(
            tX - 0.45, trapdoorBottomY - 1.5, tZ - 0.45,
            tX + 0.45, trapdoorTopY + 1.5, tZ + 0.45
        );

        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, broadBox);
        LivingEntity targetEntity = null;

        for (LivingEntity ent : entities) {
            // Stretch the hit box along the entity's vertical motion so fast movers are still caught
            double exDown = Math.max(0.1, ent.getDeltaMovement().y * 1.5); 
            double exUp = Math.max(0.1, -ent.getDeltaMovement().y * 1.5);

            AABB preciseBox = new AABB(tX - 0.45, trapdoorBottomY - exDown, tZ - 0.45,
                                       tX + 0.45, trapdoorTopY + exUp, tZ + 0.45);
            // The first intersecting entity in list order is used and the rest are ignored.
            if (ent.getBoundingBox().intersects(preciseBox)) {
                targetEntity = ent;
                break;
            }
        }

        // A peeking player overrides any touching entity and opens the trapdoor only partway, to
        // 0.5 radians, closing 15% of the gap per call.
        if (animatable.isPeeking && animatable.peekerUUID != null) {
            Player peeker = level.getPlayerByUUID(animatable.peekerUUID);
            if (peeker != null) {
                if (!animatable.isOpening) {
                    animatable.isOpening = true;
                    // The sign here is the reverse of the pushing case: a peeker above tY gets -1.
                    animatable.arahDorong = peeker.getY() > tY ? -1.0F : 1.0F;
                }
                
                float targetRotation = 0.5F * animatable.arahDorong;
                animatable.currentRotation += (targetRotation - animatable.currentRotation) * 0.15F;
                trapdoorBody.setRotX(animatable.currentRotation);
            }
        } 
        else if (targetEntity != null) {
            if (!animatable.isOpening) {
                // startY, the direction and the open sound happen only on first contact, because
                // isOpening stays true until no entity touches the trapdoor.
                animatable.startY = targetEntity.getY();
                animatable.arahDorong = targetEntity.getY() > tY ? 1.0F : -1.0F;

                Minecraft.getInstance().level.playLocalSound(tX, animatable.getBlockPos().getY(), tZ,
                        SoundEvents.WOODEN_TRAPDOOR_OPEN, SoundSource.BLOCKS, 1.0F, 1.0F, false);
                animatable.isOpening = true;
            }

            // The angle grows with vertical distance since contact: 0.5 blocks gives 0.75 radians,
            // and about 1.05 blocks or more reaches the 1.57 cap.
            double kemajuan = Math.abs(targetEntity.getY() - animatable.startY);
            float hitungSudut = (float)(kemajuan * 1.5);
            if (hitungSudut > 1.57F) hitungSudut = 1.57F;

            float targetRotation = hitungSudut * animatable.arahDorong;
            
            if (animatable.bashTicks > 0) {
                // During a bash the target oscillates by up to 0.1 times bashIntensity around the
                // pushed angle.
                targetRotation += (float) Math.sin(animatable.bashTicks * 2.0) * 0.1F * animatable.bashIntensity;
            }

            animatable.currentRotation += (targetRotation - animatable.currentRotation) * 0.25F;
            trapdoorBody.setRotX(animatable.currentRotation);
        } 
        else {
            // Clearing isOpening lets the next contact record a fresh startY and direction and
            // replay the open sound.
            if (animatable.isOpening) animatable.isOpening = false;

            // Rotation decays by 15% per call and snaps to zero under 0.05, and the close sound
            // plays only at that snap; from 0.5 it takes 15 decays, to about 0.044, before the
            // next call snaps it.
            if (animatable.currentRotation != 0.0F && Math.abs(animatable.currentRotation) < 0.05F) {
                animatable.currentRotation = 0.0F;
                Minecraft.getInstance().level.playLocalSound(tX, animatable.getBlockPos().getY(), tZ,
                        SoundEvents.WOODEN_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F, false);
            } else if (animatable.currentRotation != 0.0F) {
                animatable.currentRotation *= 0.85F; 
            }

            trapdoorBody.setRotX(animatable.currentRotation);
        }
        
        // Not reached by the locked, no-pushing or no-level returns.
        animatable.lastRotation = animatable.currentRotation;
    }
}
