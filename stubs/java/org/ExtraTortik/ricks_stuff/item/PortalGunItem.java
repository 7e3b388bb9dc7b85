// Stand-in for Rick's Stuff's portal gun: a built-in colour id, and per stack a gun id, charge and custom colours.
package org.ExtraTortik.ricks_stuff.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.init.ModEntities;
import org.ExtraTortik.ricks_stuff.portal.PortalManager;

public class PortalGunItem extends Item {
    private static final int DEFAULT_FLUID_COLOR = 0x23F641;
    private static int nextGunId = 1;
    private final int color;

    public PortalGunItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public static int getGunId(ItemStack stack) {
        return stack.getTag().getInt("GunId");
    }

    public static int getCharge(ItemStack stack) {
        return stack.getTag().getInt("Charge");
    }

    public static boolean hasCustomFluidColor(ItemStack stack) {
        return stack.getTag().contains("FluidColor");
    }

    public static boolean hasCustomCoreColor(ItemStack stack) {
        return stack.getTag().contains("CoreColor");
    }

    public static int getFluidColor(ItemStack stack) {
        return hasCustomFluidColor(stack) ? stack.getTag().getInt("FluidColor") : DEFAULT_FLUID_COLOR;
    }

    public static int getCoreColor(ItemStack stack) {
        return hasCustomCoreColor(stack) ? stack.getTag().getInt("CoreColor") : getFluidColor(stack);
    }

    public static void setColors(ItemStack stack, int fluidRgb, int coreRgb) {
        stack.getTag().putInt("FluidColor", fluidRgb);
        stack.getTag().putInt("CoreColor", coreRgb);
    }

    /**
     * Minecraft's Item.use returns an interaction result telling the game whether the use went
     * through, but this stub's use returns nothing.
     */
    public void use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && getGunId(stack) == 0) {
            stack.getTag().putInt("GunId", nextGunId++);
        }
        PortalProjectileEntity projectile = new PortalProjectileEntity(ModEntities.PORTAL_PROJECTILE, level);
        projectile.setGunId(getGunId(stack));
        projectile.setPos(new Vec3(player.getX(), player.getY() + 1.5, player.getZ()));
        projectile.setColor(hasCustomFluidColor(stack) ? getFluidColor(stack) : color);
        level.addFreshEntity(projectile);
        if (!level.isClientSide) {
            PortalManager.setActiveProjectile(player, projectile);
        }
    }
}
