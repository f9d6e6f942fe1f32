/*
 * Checks the sound and particle feedback of mining. It covers how often a block's hit sound
 * reaches players in range, which sound a config override, a custom SoundType, a built-in block or
 * a tool resolves to, and when the client mutes the game's own hit sound. It also covers particle
 * bursts as cracks grow and how water on the line of sight or above the player changes the sound.
 * Results are read from the lines GameTest gathers in seen, such as "sound <id> (<source>)",
 * "muted <id>" and "particles <type> xN".
 */
package com.belranor.persistentblockdamage;

import com.belranor.persistentblockdamage.config.PBDConfig;
import com.belranor.persistentblockdamage.network.NetworkHandler;
import com.belranor.persistentblockdamage.sound.ImpactSoundLogic;

import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FeedbackTest extends GameTest {
    private static final String STONE_HIT = "sound minecraft:block.stone.hit (blocks)";

    /**
     * Counts exact matches, so each repeat of a sound is counted.
     */
    private static long count(String line) {
        return seen.stream().filter(line::equals).count();
    }

    private static SoundEvent resolve(BlockState state) {
        // Always resolves at 0 64 2 with the main player, whatever block actually stands there, so
        // a state that was never placed can be tested.
        return ImpactSoundLogic.resolveBlockImpactSound(state, play.level, pos(0, 64, 2), play.player);
    }

    private static BlockState blockSounding(SoundEvent hit, SoundEvent breaking) {
        // The SoundType constructor takes volume, pitch, then the break, step, place, hit and fall
        // sounds. Only the break and hit sounds are set here; the rest are EMPTY.
        SoundType type = new SoundType(1, 1, breaking, SoundEvents.EMPTY, SoundEvents.EMPTY, hit, SoundEvents.EMPTY);
        return new Block(BlockBehaviour.Properties.of().sound(type)).defaultBlockState();
    }

    /** Holds attack on a fresh stone at 0 64 2 for the ticks given, then lets 5 ticks pass. */
    private static void mineStone(int ticks) throws Exception {
        run("place 0 64 2 minecraft:stone", "look 0 64 2", "mine " + ticks, "wait 5");
    }

    @Test
    void miningSendsTheBlockSoundToPlayersInRangeAtTheConfiguredRate() throws Exception {
        PBDConfig.SOUND_INTERVAL_TICKS.set(6);
        run("wait 6");
        // With one sound every 6 ticks, 13 held ticks give 3 stone hits. Each of them also mutes
        // the game's own hit sound once.
        mineStone(13);
        assertEquals(3, count(STONE_HIT));
        assertEquals(3, count("muted minecraft:block.stone.hit"));

        // A second player mines while the main player is 100 blocks away, and nothing is heard.
        // After teleporting back into range, exactly one more hit arrives. seen is cleared after
        // the teleport so only mining sounds are counted.
        ServerPlayer miner = new ServerPlayer(play.level, "Miner");
        miner.moveTo(0.5, 64, 0.5);
        play.server.login(miner);
        run("tp 100 64 0", "place 0 64 2 minecraft:stone");
        seen.clear();
        miner.gameMode.startDestroyBlock(pos(0, 64, 2));
        run("wait 8");
        assertEquals(0, count(STONE_HIT));
        run("tp 0.5 64 0.5", "wait 8");
        miner.gameMode.stopDestroyBlock();
        play.server.logout(miner);
        assertEquals(1, count(STONE_HIT));
    }

    @Test
    void blockSoundResolutionOrder() {
        // Malformed or unusable entries contribute nothing: an empty key, an empty value, no "=",
        // an uppercase id, an unknown sound and an unknown block. "#minecraft:logs" matches by
        // tag. For stone the chain entry wins over the glass entry after it, so the first usable
        // entry for a block counts. A bare path such as block.chain.hit resolves to the game's
        // chain hit sound.
        PBDConfig.IMPACT_SOUND_OVERRIDES.set(List.of("=block.glass.hit", "minecraft:stone=", "no separator",
                "Minecraft:Stone=block.glass.hit", "minecraft:stone=block.nothing.hit", "minecraft:unknown=block.glass.hit",
                "#minecraft:logs=block.metal.hit", "minecraft:stone=block.chain.hit", "minecraft:stone=block.glass.hit"));
        assertEquals(SoundType.CHAIN.getHitSound(), resolve(Blocks.STONE.defaultBlockState()));
        assertEquals(SoundType.METAL.getHitSound(), resolve(Blocks.OAK_LOG.defaultBlockState()));
        // Overrides are cleared so the checks below see the built-in resolution.
        PBDConfig.IMPACT_SOUND_OVERRIDES.set(List.of());

        // A hit sound registered under another namespace is returned unchanged.
        ResourceLocation customId = ResourceLocation.fromNamespaceAndPath("othermod", "block.crystal.hit");
        SoundEvent custom = Registry.register(BuiltInRegistries.SOUND_EVENT, customId, SoundEvent.createVariableRangeEvent(customId));
        assertEquals(custom, resolve(blockSounding(custom, SoundEvents.EMPTY)));

        // Built-in blocks map onto a small set of hit sounds, for example iron block to the
        // netherite block hit and dirt to the sand hit.
        assertEquals(SoundEvents.NETHERITE_BLOCK_HIT, resolve(Blocks.IRON_BLOCK.defaultBlockState()));
        assertEquals(SoundEvents.WOOD_HIT, resolve(Blocks.OAK_LOG.defaultBlockState()));
        assertEquals(SoundEvents.SAND_HIT, resolve(Blocks.DIRT.defaultBlockState()));
        assertEquals(SoundEvents.GRASS_HIT, resolve(Blocks.OAK_LEAVES.defaultBlockState()));
        assertEquals(SoundEvents.GLASS_HIT, resolve(Blocks.GLASS.defaultBlockState()));
        assertEquals(SoundEvents.STONE_HIT, resolve(Blocks.STONE.defaultBlockState()));

        // For a custom SoundType the hit sound comes first, then the break sound. When both are
        // EMPTY the result is the stone hit.
        assertEquals(SoundEvents.PLAYER_SWIM, resolve(blockSounding(SoundEvents.PLAYER_SWIM, SoundEvents.GENERIC_SPLASH)));
        assertEquals(SoundEvents.GENERIC_SPLASH, resolve(blockSounding(SoundEvents.EMPTY, SoundEvents.GENERIC_SPLASH)));
        assertEquals(SoundEvents.STONE_HIT, resolve(blockSounding(SoundEvents.EMPTY, SoundEvents.EMPTY)));
    }

    @Test
    void toolSoundsForAnAxeOnWoodAndAShovelOnSand() throws Exception {
        ItemStack axe = new ItemStack(Items.IRON_AXE);
        assertEquals(SoundEvents.CHERRY_WOOD_BREAK, ImpactSoundLogic.resolveToolImpactSound(axe, Blocks.OAK_LOG.defaultBlockState()));
        assertEquals(SoundEvents.SAND_PLACE, ImpactSoundLogic.resolveToolImpactSound(new ItemStack(Items.IRON_SHOVEL), Blocks.SAND.defaultBlockState()));
        // An axe on leaves and an empty hand on a log both give null: no tool sound.
        assertNull(ImpactSoundLogic.resolveToolImpactSound(axe, Blocks.OAK_LEAVES.defaultBlockState()));
        assertNull(ImpactSoundLogic.resolveToolImpactSound(ItemStack.EMPTY, Blocks.OAK_LOG.defaultBlockState()));

        // In real mining, an iron axe on an oak log plays the tool sound on the players source.
        run("place 2 64 0 minecraft:oak_log", "hold minecraft:iron_axe", "look 2 64 0", "mine 2", "wait 1");
        assertSeen("sound minecraft:block.cherry_wood.break (players)");
    }

    /** Whether the client mutes the sound while looking at a block with attack held as given. */
    private static boolean muted(SoundEvent sound, boolean attacking) throws Exception {
        // Looks at the floor block under spawn, holds or releases attack, and plays one sound
        // through the client's sound manager. seen is cleared just before the sound so only that
        // play is judged.
        run("look 0 63 0");
        play.client.options.keyAttack.setDown(attacking);
        seen.clear();
        play.client.getSoundManager().play(new SimpleSoundInstance(sound, SoundSource.BLOCKS));
        play.client.options.keyAttack.setDown(false);
        return seen.contains("muted " + sound.getLocation());
    }

    @Test
    void theGamesHitSoundIsMutedOnlyWhileAttackingInSurvivalWithSoundsOn() throws Exception {
        // Muting happens only for the hit sound, with attack held, in survival, and with
        // SOUND_ENABLED on. The break sound, creative mode and disabled sounds all let the game's
        // hit sound through.
        assertTrue(muted(SoundEvents.STONE_HIT, true));
        assertFalse(muted(SoundEvents.STONE_HIT, false));
        assertFalse(muted(SoundType.STONE.getBreakSound(), true));
        run("mode creative");
        assertFalse(muted(SoundEvents.STONE_HIT, true));
        run("mode survival");
        PBDConfig.SOUND_ENABLED.set(false);
        assertFalse(muted(SoundEvents.STONE_HIT, true));
        PBDConfig.SOUND_ENABLED.set(true);

        play.client.options.keyAttack.setDown(true);
        // While attack is held, a stone hit sent from the server through broadcastSoundToNearby is
        // still reported as a played sound.
        NetworkHandler.broadcastSoundToNearby(play.level, pos(0, 63, 0), "minecraft:block.stone.hit", "BLOCKS", 1, 1, 100, 0, 64, 0);
        run("wait 1");
        play.client.options.keyAttack.setDown(false);
        assertSeen(STONE_HIT);
    }

    @Test
    void particlesBurstEachTimeTheCrackStageRises() throws Exception {
        mineStone(20);
        // 20 ticks of mining raise the crack stage four times, and each rise bursts 8 block
        // particles.
        assertEquals(4, count("particles minecraft:block x8"));
        PBDConfig.IMPACT_PARTICLES.set(false);
        seen.clear();
        run("place 0 64 2 minecraft:air");
        mineStone(20);
        assertEquals(0, count("particles minecraft:block x8"));
    }

    @Test
    void waterOnTheLineOfSightSplashesAndUnderWaterTheSwimSoundPlays() throws Exception {
        // Water at 0 64 1 lies between the player at 0.5 64 0.5 and the stone at 0 64 2. Hitting
        // through it gives the splash sound and splash particles. Lava or air in the same spot
        // gives the normal stone hit and no splash.
        run("place 0 64 1 minecraft:water");
        mineStone(2);
        assertSeen("sound minecraft:entity.generic.splash (blocks)");
        assertSeen("particles minecraft:splash x8");

        for (String between : new String[] {"minecraft:lava", "minecraft:air"}) {
            seen.clear();
            run("place 0 64 1 " + between);
            mineStone(2);
            assertSeen(STONE_HIT);
            assertTrue(seen.stream().noneMatch(line -> line.contains("splash")), seen::toString);
        }

        seen.clear();
        // When the mined block itself becomes water partway through, sounds still play but none of
        // them is a splash.
        run("place 0 64 1 minecraft:air", "place 0 64 2 minecraft:stone", "look 0 64 2");
        play.client.options.keyAttack.setDown(true);
        run("wait 1", "place 0 64 2 minecraft:water", "wait 8");
        play.client.options.keyAttack.setDown(false);
        assertTrue(seen.stream().anyMatch(line -> line.startsWith("sound ")), seen::toString);
        assertTrue(seen.stream().noneMatch(line -> line.contains("splash")), seen::toString);

        seen.clear();
        // Water at 0 65 0 fills the block holding the player's head. Mining then plays the swim
        // sound and no splash.
        run("wait 5", "place 0 64 2 minecraft:air", "place 0 65 0 minecraft:water");
        mineStone(2);
        run("place 0 65 0 minecraft:air");
        assertSeen("sound minecraft:entity.player.swim (blocks)");
        assertTrue(seen.stream().noneMatch(line -> line.contains("splash")), seen::toString);
    }
}
