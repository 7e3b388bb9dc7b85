package dev.sellara.portalcolorfix.example;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.sellara.portalcolorfix.PortalColorData;
import dev.sellara.portalcolorfix.SellaRaPortalColorFix;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.ExtraTortik.ricks_stuff.block.entity.PortalFluidColorizerBlockEntity;
import org.ExtraTortik.ricks_stuff.client.overlay.PortalGunHudOverlay;
import org.ExtraTortik.ricks_stuff.client.renderer.PortalEntityRenderer;
import org.ExtraTortik.ricks_stuff.client.renderer.PortalProjectileRenderer;
import org.ExtraTortik.ricks_stuff.entity.PortalEntity;
import org.ExtraTortik.ricks_stuff.entity.PortalProjectileEntity;
import org.ExtraTortik.ricks_stuff.item.PortalGunItem;
import org.ExtraTortik.ricks_stuff.network.packet.C2SColorizeFluidPacket;
import org.ExtraTortik.ricks_stuff.portal.PortalManager;
import org.ExtraTortik.ricks_stuff.portal.PortalMode;

// Plays the host's part: a player fires a gun, recolours it, and the game ticks, renders and draws the HUD.
// Run with the loader stand-in as java agent (see README): java ... PortalColorExample <fluid RRGGBB> <core RRGGBB>
public final class PortalColorExample {
    private PortalColorExample() {
    }

    public static void main(String[] args) {
        // Takes bare hex only: "ff8800" gives 16746496, while "#ff8800" or a missing argument
        // throws, and nothing here limits the value to 24 bits.
        int fluid = Integer.parseInt(args[0], 16);
        int core = Integer.parseInt(args[1], 16);
        // The instance is created and dropped, so only its constructor's side effects count, and
        // they happen before any game object exists.
        new SellaRaPortalColorFix();

        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        ServerPlayer player = new ServerPlayer(level);
        // ServerLevel.players() filters this list, so a player left out would never receive
        // particles from sendParticles.
        server.getPlayerList().getPlayers().add(player);
        PortalGunItem gun = new PortalGunItem(0);
        ItemStack gunStack = new ItemStack(gun);
        player.setItemInHand(InteractionHand.MAIN_HAND, gunStack);

        gun.use(level, player, InteractionHand.MAIN_HAND);
        PortalProjectileEntity projectile = PortalManager.getActiveProjectile(player);
        System.out.println("fired: projectile " + colors(projectile.getColor(), projectile));
        PortalManager.handlePortalSpawn(level, new BlockHitResult(new Vec3(4, 0, 0), new BlockPos(4, 0, 0)), projectile);
        gun.use(level, player, InteractionHand.MAIN_HAND);
        projectile = PortalManager.getActiveProjectile(player);
        PortalManager.handleAirPortalSpawn(level, new Vec3(0, 2, 6), 90.0F, projectile);
        // Index 1 is the second entry, so this relies on both spawn calls above having added a
        // portal for this gun id.
        PortalEntity portal = PortalManager.getPortalsForGun(server, PortalGunItem.getGunId(gunStack)).get(1);
        System.out.println("linked portals: " + colors(portal.getColor(), portal)
                + " / " + colors(portal.getLinkedPortal().getColor(), portal.getLinkedPortal()));

        BlockPos colorizerPos = new BlockPos(1, 0, 1);
        PortalFluidColorizerBlockEntity colorizer = new PortalFluidColorizerBlockEntity();
        level.setBlockEntity(colorizerPos, colorizer);
        colorizer.setGun(gunStack);
        // Runs only after the block entity sits at colorizerPos and holds the gun stack; the
        // lambda supplies the player to the handler.
        C2SColorizeFluidPacket.handle(new C2SColorizeFluidPacket(colorizerPos, fluid, core), () -> player);
        System.out.println("recoloured gun: fluid " + hex(PortalGunItem.getFluidColor(gunStack))
                + ", core " + hex(PortalGunItem.getCoreColor(gunStack)));
        for (int tick = 0; tick < 5; tick++) {
            server.tick();
        }
        System.out.println("after 5 ticks: portal " + colors(portal.getColor(), portal)
                + ", projectile " + colors(projectile.getColor(), projectile));

        PoseStack poseStack = new PoseStack();
        BufferBuilder portalBuffer = new BufferBuilder();
        // 0xF000F0 is the packed full-bright light value; the lambda hands back the same
        // BufferBuilder for every render type requested.
        new PortalEntityRenderer().render(portal, 0.0F, 0.0F, poseStack, renderType -> {
            System.out.println("portal drawn with " + renderType.texture());
            return portalBuffer;
        }, 0xF000F0);
        BufferBuilder projectileBuffer = new BufferBuilder();
        new PortalProjectileRenderer().render(projectile, 0.0F, 0.0F, poseStack, renderType -> {
            System.out.println("projectile drawn with " + renderType.texture());
            return projectileBuffer;
        }, 0xF000F0);
        // Reads the first vertex colour the projectile renderer wrote; if it wrote none, get(0)
        // throws.
        System.out.println("projectile vertex colour: " + hex(projectileBuffer.colors.get(0)));

        gunStack.getTag().putInt("Charge", 60);
        GuiGraphics graphics = new GuiGraphics();
        PortalGunHudOverlay.renderChargeBar(graphics, new Font(), 320, 240, gunStack, gun, 100, PortalMode.BLOCK, false);
        graphics.texts.forEach(text -> System.out.println("HUD text \"" + text.text() + "\" in " + hex(text.color())));

        gun.use(level, player, InteractionHand.MAIN_HAND);
        // The target is never added to the server's player list, so ServerLevel.players() cannot
        // return it and only the shooter can collect particles in received.
        ServerPlayer target = new ServerPlayer(level);
        target.setPos(new Vec3(0, 0, 3));
        target.setOnGround(true);
        PortalManager.getActiveProjectile(player).onHitEntity(new EntityHitResult(target));
        player.received.forEach(packet -> System.out.println("hit sent: " + packet));
    }

    private static String colors(int color, Object entity) {
        // The cast throws ClassCastException for any object that does not implement
        // PortalColorData; without custom RGB the plain colour id is printed instead.
        PortalColorData data = (PortalColorData) entity;
        return data.sellara_portalcolorfix$hasCustomRgb()
                ? "fluid " + hex(data.sellara_portalcolorfix$getCustomRgb()) + ", core " + hex(data.sellara_portalcolorfix$getCoreRgb())
                : "colour id " + color + ", no RGB";
    }

    private static String hex(int color) {
        // %06x pads but never truncates: 0x00ff00 prints 00ff00, while 0xff00ff00 prints ff00ff00,
        // a negative int being shown unsigned.
        return String.format(Locale.ROOT, "%06x", color);
    }
}
