// The host (stubs/, stand-in for the game that loads the mod): a world, players and their actions, as the game runs them.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One single-player game: the mod loaded as Forge loads it, a server with one level, the client watching it,
 * and players acting on it as the game runs their actions (client half, then server half).
 */
public class Game {
    private static final EntityType<ServerPlayer> PLAYER = EntityType.Builder.<ServerPlayer>m_20704_((type, level) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player");

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final Minecraft minecraft = Minecraft.m_91087_();

    private Game(Map<String, CompoundTag> savedData) {
        ModLoader.load();
        if (!DefaultAttributes.m_22301_(PLAYER)) {
            DefaultAttributes.put(PLAYER, new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_).m_22265_());
        }
        level = new ServerLevel(Level.f_46428_, savedData);
        server.addLevel(level);
        clientLevel = new ClientLevel(level);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = null;
        minecraft.f_91080_ = null;
    }

    /** A new world with the mod loaded. */
    public static Game start() { return new Game(new HashMap<>()); }

    /** Adds a player standing at (x, y, z) looking along yaw (0 south, 90 west, 180 north, 270 east); the first one is the client's. */
    public ServerPlayer join(String name, double x, double y, double z, float yaw) {
        ServerPlayer player = new ServerPlayer(PLAYER, level, name);
        player.m_6034_(x, y, z);
        player.m_146922_(yaw);
        level.addPlayer(player);
        if (minecraft.f_91074_ == null) {
            minecraft.f_91074_ = new LocalPlayer(clientLevel, player);
            clientLevel.m_6907_().add(minecraft.f_91074_);
        }
        return player;
    }

    /** The client's view of a server player, if it is the client's player. */
    private Player clientSide(ServerPlayer player) {
        return minecraft.f_91074_ != null && minecraft.f_91074_.serverPlayer() == player ? minecraft.f_91074_ : null;
    }

    public void give(ServerPlayer player, ItemStack stack) { player.m_21008_(InteractionHand.MAIN_HAND, stack); }

    // ---- building the world -------------------------------------------------------------------

    public void set(BlockPos pos, Block block) { level.m_7731_(pos, block.m_49966_(), 3); }

    /** A closed stone box whose air interior runs from min to max (both included). */
    public void buildRoom(BlockPos min, BlockPos max) {
        for (BlockPos pos : BlockPos.m_121940_(min.m_7918_(-1, -1, -1), max.m_7918_(1, 1, 1))) {
            boolean inside = pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_()
                    && pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_()
                    && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
            set(pos, inside ? Blocks.f_50016_ : Blocks.f_50069_);
        }
    }

    // ---- player actions -----------------------------------------------------------------------

    /** Right-click on a face of a block with the main hand: the block, then the held item on the block, then the held item. */
    public InteractionResult useOn(ServerPlayer player, BlockPos pos, Direction face) {
        Player client = clientSide(player);
        if (client != null) useOn(client, clientLevel, pos, face);
        return delivered(useOn(player, level, pos, face));
    }

    private static InteractionResult useOn(Player player, Level level, BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack held = player.m_21120_(hand);
        Vec3 hitAt = Vec3.m_82512_(pos).m_82520_(face.stepX() * 0.5, face.stepY() * 0.5, face.stepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(hitAt, face, pos, false);
        if (!player.m_6144_() || held.m_41619_()) {
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (!held.m_41619_()) {
            InteractionResult result = held.m_41720_().m_6225_(new UseOnContext(level, player, hand, hit));
            if (result != InteractionResult.PASS) return result;
            return held.m_41720_().m_7203_(level, player, hand).m_19089_();
        }
        return InteractionResult.PASS;
    }

    /** Right-click in the air with the main hand. */
    public InteractionResult use(ServerPlayer player) {
        Player client = clientSide(player);
        if (client != null) client.m_21205_().m_41720_().m_7203_(clientLevel, client, InteractionHand.MAIN_HAND);
        return delivered(player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND).m_19089_());
    }

    /** Right-click on an entity: its interact, then the held item on it; on the client's copy first. */
    public InteractionResult interact(ServerPlayer player, Entity target) {
        Player client = clientSide(player);
        if (client != null) {
            Entity copy = clientLevel.m_6815_(target.m_19879_());
            if (copy != null) interactOn(client, copy);
        }
        return delivered(interactOn(player, target));
    }

    /** After an action: the client reads what the server sent it meanwhile. */
    private static <T> T delivered(T result) {
        SimpleChannel.deliverToClient();
        return result;
    }

    private static InteractionResult interactOn(Player player, Entity target) {
        InteractionResult result = target.m_6096_(player, InteractionHand.MAIN_HAND);
        if (result.m_19077_()) return result;
        ItemStack held = player.m_21205_();
        if (!held.m_41619_() && target instanceof net.minecraft.world.entity.LivingEntity living) {
            return held.m_41720_().m_6880_(held, player, living, InteractionHand.MAIN_HAND);
        }
        return result;
    }

    /** Breaks the block as the player: BreakEvent on the Forge bus, then (unless cancelled) the block goes. */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        state.m_60734_().m_5707_(level, pos, state, player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        return delivered(true);
    }

    /** Runs server ticks; the client's copies follow after each. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            clientLevel.trackEntities();
            SimpleChannel.deliverToClient();
        }
    }

    // ---- the client's screen ------------------------------------------------------------------

    public Screen screen() { return minecraft.f_91080_; }

    public void click(double x, double y) { delivered(screen().m_6375_(x, y, 0)); }

    public void shiftClick(double x, double y) {
        Screen.setShiftDown(true);
        try { click(x, y); } finally { Screen.setShiftDown(false); }
    }

    public void type(String text) {
        for (char c : text.toCharArray()) delivered(screen().m_5534_(c, 0));
    }

    public void key(int keyCode) { delivered(screen().m_7933_(keyCode, 0, 0)); }

    /** Draws the current screen once and gives what it drew. */
    public GuiGraphics render() { return renderAt(0, 0); }

    /** Draws the current screen with the mouse at (x, y), where tooltips show. */
    public GuiGraphics renderAt(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** Clicks (0 left, 1 right) the middle of the nth place where the screen draws this text (a button's label, say). */
    public void clickOn(String text, int occurrence, int button) {
        GuiGraphics.Drawn drawn = render().drawn().stream().filter(d -> text.equals(d.text())).skip(occurrence).findFirst()
                .orElseThrow(() -> new IllegalStateException("The screen draws no '" + text + "'"));
        delivered(screen().m_6375_(drawn.x() + drawn.width() / 2.0, drawn.y() + drawn.height() / 2.0, button));
    }

    public void clickOn(String text, int occurrence) { clickOn(text, occurrence, 0); }

    public void clickOn(String text) { clickOn(text, 0); }

    /** Clicks the middle of the first place where the screen draws this item. */
    public void clickOn(Item item) {
        GuiGraphics.Drawn drawn = render().drawn().stream().filter(d -> d.item() != null && d.item().m_150930_(item)).findFirst()
                .orElseThrow(() -> new IllegalStateException("The screen draws no " + item));
        click(drawn.x() + 8, drawn.y() + 8);
    }

    // ---- saving -------------------------------------------------------------------------------

    /** What a saved world holds. */
    public record Save(Map<String, CompoundTag> data, Map<BlockPos, BlockState> blocks, List<CompoundTag> blockEntities, List<CompoundTag> entities) {
    }

    /** Saves the world as the game does: saved data, blocks, block entities and entities with their own save data. */
    public Save save() {
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        List<CompoundTag> blockEntities = new ArrayList<>();
        for (BlockPos pos : level.knownPositions()) {
            blocks.put(pos, level.m_8055_(pos));
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity != null) {
                CompoundTag tag = blockEntity.m_187482_();
                tag.m_128359_("id", ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(blockEntity.m_58903_()).toString());
                tag.m_128365_("Pos", net.minecraft.nbt.NbtUtils.m_129224_(pos));
                blockEntities.add(tag);
            }
        }
        List<CompoundTag> entities = new ArrayList<>();
        for (Entity entity : level.allEntities()) {
            if (entity.m_6095_() == null) continue;
            CompoundTag tag = entity.m_20240_(new CompoundTag());
            tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString());
            entities.add(tag);
        }
        return new Save(level.m_8895_().m_78151_(), blocks, blockEntities, entities);
    }

    /** A new server started from the save, each piece loaded through its own load code. */
    public static Game load(Save save) {
        Game game = new Game(new HashMap<>(save.data()));
        save.blocks().forEach(game.level::putState);
        for (CompoundTag tag : save.blockEntities()) {
            BlockPos pos = net.minecraft.nbt.NbtUtils.m_129239_(tag.m_128469_("Pos"));
            BlockEntityType<?> type = ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
            BlockEntity blockEntity = type.m_155264_(pos, game.level.m_8055_(pos));
            blockEntity.m_142466_(tag);
            game.level.putBlockEntity(blockEntity);
        }
        for (CompoundTag tag : save.entities()) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
            Entity entity = type.m_20615_(game.level);
            entity.m_20258_(tag);
            game.level.m_7967_(entity);
        }
        return game;
    }
}
