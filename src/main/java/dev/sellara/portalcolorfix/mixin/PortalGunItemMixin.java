/*
 * Takes over the first setColor call that PortalGunItem.use makes on the projectile it fires. On
 * the server, with a portal gun in the used hand, the projectile's colours come from the gun stack
 * through PortalColorSupport. Otherwise the original colour argument is applied as before.
 */
package dev.sellara.portalcolorfix.mixin;

import dev.sellara.portalcolorfix.PortalColorSupport;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(PortalGunItem.class)
public abstract class PortalGunItemMixin {
    @Redirect(
            method = "use",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/ExtraTortik/ricks_stuff/entity/PortalProjectileEntity;setColor(I)V",
                    ordinal = 0
            ),
            remap = false,
            expect = 1
    )
    private void sellara_portalcolorfix$copyFluidAndCoreColorToProjectile(
            PortalProjectileEntity projectile,
            int originalColor,
            Level level,
            Player player,
            InteractionHand hand
    ) {
        // The stack is read from the hand passed to use; the handler receives use's own arguments
        // after setColor's.
        ItemStack stack = player.getItemInHand(hand);
        // The client side always keeps the original call, so colour setup from the stack happens
        // only on the server.
        if (!level.isClientSide && stack.getItem() instanceof PortalGunItem) {
            PortalColorSupport.configureProjectileFromGun(projectile, stack);
        } else {
            projectile.setColor(originalColor);
        }
    }
}
