// Stand-in for Rick's Stuff's fluid colorizer: recolours the portal gun it holds.
package org.ExtraTortik.ricks_stuff.block.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.ExtraTortik.ricks_stuff.item.PortalGunItem;

public class PortalFluidColorizerBlockEntity extends BlockEntity {
    private ItemStack gun = ItemStack.EMPTY;

    public void setGun(ItemStack gun) {
        this.gun = gun;
    }

    public boolean colorize(int fluidRgb, int coreRgb) {
        if (!(gun.getItem() instanceof PortalGunItem)) {
            return false;
        }
        PortalGunItem.setColors(gun, fluidRgb, coreRgb);
        return true;
    }
}
