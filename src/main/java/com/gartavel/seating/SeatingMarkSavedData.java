/*
 * Keeps, per level, a registry of marked block positions (seats, tables, queue spots, counters,
 * entrances, exits and door bells). It also records which entity UUID holds each seat, queue spot
 * or counter, and which table each seat is paired with. Each change updates these maps together
 * and then calls m_77762_, and the save method writes everything as one list that load reads back
 * into the same maps. Searches go through a per-type index, so they scan only the requested types
 * and compare squared distances against the square of the range. Queue helpers treat spots closer
 * to the restaurant centre as further ahead.
 */
package com.gartavel.seating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public class SeatingMarkSavedData extends SavedData {
    /**
     * Name under which the data is stored in the level's saved-data storage; changing it orphans
     * previously saved marks.
     */
    private static final String KEY = "restaurantmanager_seating_marks";

    /**
     * Primary store, holding at most one mark per position; marksByType must always hold exactly
     * the same points, which putMark and removeFromTypeIndex keep in step.
     */
    private final Map<BlockPos, MarkedPoint> marks = new HashMap<>();
    private final Map<MarkType, List<MarkedPoint>> marksByType = new EnumMap<>(MarkType.class);
    /**
     * Occupant UUID per position; only seat positions should appear here, the same way the next
     * two maps hold only queue and counter positions.
     */
    private final Map<BlockPos, UUID> occupiedSeats = new HashMap<>();
    private final Map<BlockPos, UUID> occupiedQueueSpots = new HashMap<>();
    private final Map<BlockPos, UUID> occupiedCounters = new HashMap<>();
    // Pareja silla-mesa explícita cuando está marcada.
    private final Map<BlockPos, BlockPos> seatTables = new HashMap<>();

    public static SeatingMarkSavedData get(ServerLevel level) {
        // Reads existing data through load, or starts empty; the level's own dimension key is the
        // fallback for marks whose stored dimension cannot be read.
        return level.m_8895_().m_164861_(tag -> load(tag, level.m_46472_()), SeatingMarkSavedData::new, KEY);
    }

    private static SeatingMarkSavedData load(CompoundTag tag, ResourceKey<Level> fallbackDimension) {
        SeatingMarkSavedData data = new SeatingMarkSavedData();
        ListTag marksTag = tag.m_128437_("marks", 10);
        for (int i = 0; i < marksTag.size(); i++) {
            CompoundTag markTag = marksTag.m_128728_(i);
            BlockPos pos = NbtUtils.m_129239_(markTag.m_128469_("pos"));
            // valueOf throws on a type name that no longer exists in MarkType, so renaming a
            // constant breaks loading of saved data.
            MarkType type = MarkType.valueOf(markTag.m_128461_("type"));
            ResourceKey<Level> dimension = readDimension(markTag, fallbackDimension);
            Vec3 interaction = new Vec3(markTag.m_128459_("x"), markTag.m_128459_("y"), markTag.m_128459_("z"));
            MarkedPoint point = new MarkedPoint(pos, dimension, type, interaction);
            // Goes through putMark rather than the marks map so the type index is rebuilt as well.
            data.putMark(point);

            // The occupant is restored only into the map matching the mark's type, mirroring how
            // the save method chose which map to read.
            if (markTag.m_128403_("occupiedBy")) {
                UUID occupiedBy = markTag.m_128342_("occupiedBy");
                if (type == MarkType.SEAT) {
                    data.occupiedSeats.put(pos, occupiedBy);
                } else if (type == MarkType.QUEUE) {
                    data.occupiedQueueSpots.put(pos, occupiedBy);
                } else if (type == MarkType.COUNTER) {
                    data.occupiedCounters.put(pos, occupiedBy);
                }
            }

            // Table links are kept only for seats; a tablePos tag on any other type is ignored.
            if (markTag.m_128441_("tablePos") && type == MarkType.SEAT) {
                data.seatTables.put(pos, NbtUtils.m_129239_(markTag.m_128469_("tablePos")));
            }
        }
        return data;
    }

    private static ResourceKey<Level> readDimension(CompoundTag markTag, ResourceKey<Level> fallbackDimension) {
        ResourceLocation dimension = ResourceLocation.m_135820_(markTag.m_128461_("dimension"));
        // A stored string that fails to parse or is blank falls back to the level's dimension, so
        // older entries without a dimension still load.
        if (dimension == null || markTag.m_128461_("dimension").isEmpty()) {
            return fallbackDimension;
        }
        return ResourceKey.m_135785_(Registries.f_256858_, dimension);
    }

    public void mark(MarkedPoint point) {
        // Replacing a mark keeps occupancy of the same type, but the following steps drop state
        // that belonged to a different previous type.
        putMark(point);
        if (point.getType() != MarkType.SEAT) {
            occupiedSeats.remove(point.getPos());
        }
        if (point.getType() != MarkType.QUEUE) {
            occupiedQueueSpots.remove(point.getPos());
        }
        if (point.getType() != MarkType.COUNTER) {
            occupiedCounters.remove(point.getPos());
        }
        // A position that stops being a seat loses its own table link.
        if (point.getType() != MarkType.SEAT) {
            seatTables.remove(point.getPos());
        }
        // A position that stops being a table also unpairs every seat pointing at it; for example
        // re-marking a table as a seat leaves its former chairs unlinked.
        if (point.getType() != MarkType.TABLE) {
            seatTables.values().removeIf(point.getPos()::equals);
        }
        m_77762_();
    }

    public void unmark(BlockPos pos) {
        MarkedPoint removed = marks.remove(pos);
        if (removed != null) {
            removeFromTypeIndex(removed);
            occupiedSeats.remove(pos);
            occupiedQueueSpots.remove(pos);
            occupiedCounters.remove(pos);
            seatTables.remove(pos);
            // Si se borra una mesa, también limpiar los vínculos que apuntaban a ella.
            seatTables.entrySet().removeIf(entry -> entry.getValue().equals(pos));
            m_77762_();
        }
    }

    public boolean isSeat(BlockPos pos) {
        return isType(pos, MarkType.SEAT);
    }

    public boolean isTable(BlockPos pos) {
        return isType(pos, MarkType.TABLE);
    }

    public boolean isQueue(BlockPos pos) {
        return isType(pos, MarkType.QUEUE);
    }

    public boolean isCounter(BlockPos pos) {
        return isType(pos, MarkType.COUNTER);
    }

    public boolean isEntrance(BlockPos pos) {
        // A door bell counts as both entrance and exit, so it also answers true in isExit.
        return isType(pos, MarkType.ENTRANCE) || isType(pos, MarkType.DOOR_BELL);
    }

    public boolean isExit(BlockPos pos) {
        return isType(pos, MarkType.EXIT) || isType(pos, MarkType.DOOR_BELL);
    }

    public boolean isDoorBell(BlockPos pos) {
        return isType(pos, MarkType.DOOR_BELL);
    }

    public boolean isType(BlockPos pos, MarkType type) {
        MarkedPoint point = marks.get(pos);
        return point != null && point.getType() == type;
    }

    public Optional<MarkedPoint> getPoint(BlockPos pos) {
        return Optional.ofNullable(marks.get(pos));
    }

    public Collection<MarkedPoint> getAllPoints() {
        // Returns a snapshot; later marks or unmarks do not show up in it.
        return List.copyOf(marks.values());
    }

    public List<MarkedPoint> getNearbySeats(BlockPos restaurantCenter, double range) {
        return getNearbyPoints(restaurantCenter, range, MarkType.SEAT);
    }

    // API de mesas.
    public List<MarkedPoint> getNearbyTables(BlockPos restaurantCenter, double range) {
        return getNearbyPoints(restaurantCenter, range, MarkType.TABLE);
    }

    public List<MarkedPoint> getNearbyQueueSpots(BlockPos restaurantCenter, double range) {
        return getNearbyPoints(restaurantCenter, range, MarkType.QUEUE);
    }

    public List<MarkedPoint> getNearbyCounters(BlockPos restaurantCenter, double range) {
        return getNearbyPoints(restaurantCenter, range, MarkType.COUNTER);
    }

    public List<MarkedPoint> getNearbyEntrances(BlockPos restaurantCenter, double range) {
        return getNearbyPoints(restaurantCenter, range, MarkType.ENTRANCE, MarkType.DOOR_BELL);
    }

    public List<MarkedPoint> getNearbyExits(BlockPos restaurantCenter, double range) {
        return getNearbyPoints(restaurantCenter, range, MarkType.EXIT, MarkType.DOOR_BELL);
    }

    private List<MarkedPoint> getNearbyPoints(BlockPos restaurantCenter, double range, MarkType... types) {
        // Squaring the range avoids square roots: with range 5 the limit is 25, so a seat offset
        // (3,0,4) from the centre (distance squared 9+16=25) is included.
        double maxDistanceSq = range * range;
        List<MarkedPoint> result = new ArrayList<>();
        for (MarkType type : types) {
            // Points of several types are merged into one list before sorting, so a door bell can
            // come before or after a plain entrance depending only on distance.
            for (MarkedPoint point : getPointsByType(type)) {
                if (point.getPos().m_123331_(restaurantCenter) <= maxDistanceSq) {
                    result.add(point);
                }
            }
        }
        // Ascending squared distance; the queue methods below depend on this order to mean front
        // to back. The result is unmodifiable.
        result.sort(Comparator.comparingDouble(point -> point.getPos().m_123331_(restaurantCenter)));
        return List.copyOf(result);
    }

    public Optional<MarkedPoint> findNearestAvailableSeat(BlockPos center, double range) {
        return findNearest(center, range, point -> !isSeatOccupied(point.getPos()), MarkType.SEAT);
    }

    public Optional<MarkedPoint> findNearestAvailableQueueSpot(BlockPos center, double range) {
        return findNearest(center, range, point -> !isQueueSpotOccupied(point.getPos()), MarkType.QUEUE);
    }

    public Optional<MarkedPoint> findNearestAvailableCounter(BlockPos center, double range) {
        return findNearest(center, range, point -> !isCounterOccupied(point.getPos()), MarkType.COUNTER);
    }

    // API de mesas: nearest sin filtro de ocupación (las mesas son
    // contenedores, no asientos).
    public Optional<MarkedPoint> findNearestTable(BlockPos center, double range) {
        // Tables have no occupancy map, so every table within range qualifies.
        return findNearest(center, range, point -> true, MarkType.TABLE);
    }

    public Optional<MarkedPoint> findNearestEntrance(BlockPos center, double range) {
        return findNearest(center, range, point -> true, MarkType.ENTRANCE, MarkType.DOOR_BELL);
    }

    public Optional<MarkedPoint> findNearestExit(BlockPos center, double range) {
        return findNearest(center, range, point -> true, MarkType.EXIT, MarkType.DOOR_BELL);
    }

    /** Devuelve la posición de la mesa asociada a esta silla, si la hay. */
    public Optional<BlockPos> getLinkedTable(BlockPos seatPos) {
        return Optional.ofNullable(seatTables.get(seatPos));
    }

    /** Establece explícitamente la pareja silla→mesa. */
    public void linkSeatToTable(BlockPos seatPos, BlockPos tablePos) {
        // Silently does nothing unless the first position is currently a seat and the second a
        // table.
        if (!isSeat(seatPos) || !isTable(tablePos)) {
            return;
        }
        seatTables.put(seatPos, tablePos.m_7949_());
        m_77762_();
    }

    /** Elimina la pareja silla→mesa manteniendo la silla como marca independiente. */
    public void unlinkSeatFromTable(BlockPos seatPos) {
        // Only flags a change when a link actually existed.
        if (seatTables.remove(seatPos) != null) {
            m_77762_();
        }
    }

    /** Limpia todas las parejas hacia una mesa. */
    public void unlinkTable(BlockPos tablePos) {
        if (seatTables.entrySet().removeIf(entry -> entry.getValue().equals(tablePos))) {
            m_77762_();
        }
    }

    public boolean occupySeat(BlockPos pos, UUID entityId) {
        // Returns false both for unmarked positions and for already-taken seats, including a seat
        // already held by the same entity.
        if (!isSeat(pos) || isSeatOccupied(pos)) {
            return false;
        }
        occupiedSeats.put(pos, entityId);
        m_77762_();
        return true;
    }

    public boolean occupyQueueSpot(BlockPos pos, UUID entityId) {
        if (!isQueue(pos) || isQueueSpotOccupied(pos)) {
            return false;
        }
        occupiedQueueSpots.put(pos, entityId);
        m_77762_();
        return true;
    }

    public boolean occupyCounter(BlockPos pos, UUID entityId) {
        if (!isCounter(pos) || isCounterOccupied(pos)) {
            return false;
        }
        occupiedCounters.put(pos, entityId);
        m_77762_();
        return true;
    }

    public void releaseSeat(BlockPos pos, UUID entityId) {
        UUID occupiedBy = occupiedSeats.get(pos);
        // Only the recorded occupant can free the spot; other UUIDs are ignored, and entityId must
        // not be null because equals is called on it.
        if (entityId.equals(occupiedBy)) {
            occupiedSeats.remove(pos);
            m_77762_();
        }
    }

    public void releaseQueueSpot(BlockPos pos, UUID entityId) {
        UUID occupiedBy = occupiedQueueSpots.get(pos);
        if (entityId.equals(occupiedBy)) {
            occupiedQueueSpots.remove(pos);
            m_77762_();
        }
    }

    public void releaseCounter(BlockPos pos, UUID entityId) {
        UUID occupiedBy = occupiedCounters.get(pos);
        if (entityId.equals(occupiedBy)) {
            occupiedCounters.remove(pos);
            m_77762_();
        }
    }

    public boolean isSeatOccupied(BlockPos pos) {
        return occupiedSeats.containsKey(pos);
    }

    public boolean isQueueSpotOccupied(BlockPos pos) {
        return occupiedQueueSpots.containsKey(pos);
    }

    public boolean isCounterOccupied(BlockPos pos) {
        return occupiedCounters.containsKey(pos);
    }

    public boolean isFrontOccupiedQueueSpot(BlockPos pos, BlockPos restaurantCenter, double range) {
        // True only when pos is the occupied queue spot closest to the centre within range; with
        // no occupied spots in range the result is false.
        if (!isQueue(pos)) {
            return false;
        }

        return getNearbyQueueSpots(restaurantCenter, range).stream()
                .filter(point -> occupiedQueueSpots.containsKey(point.getPos()))
                .findFirst()
                .map(point -> point.getPos().equals(pos))
                .orElse(false);
    }

    /**
     * Devuelve la primera marca de cola libre que esté por delante de la
     * posición actual del cliente (más cerca del centro del restaurante), para
     * que pueda avanzar y rellenar los huecos vacíos de la cola.
     */
    public Optional<MarkedPoint> findEarlierAvailableQueueSpot(BlockPos currentPos, BlockPos restaurantCenter, double range) {
        // If currentPos is not among these spots, the loop never stops early and returns the free
        // spot closest to the centre.
        List<MarkedPoint> spots = getNearbyQueueSpots(restaurantCenter, range);
        // spots viene ordenado por cercanía al centro (distSqr ascendente), así
        // que recorrerlo en orden nos da primero las posiciones más adelantadas.
        for (MarkedPoint spot : spots) {
            if (spot.getPos().equals(currentPos)) {
                // Llegamos a nuestra posición actual y todavía no encontramos
                // ningún hueco libre por delante: no hay posición mejor.
                return Optional.empty();
            }
            if (!isQueueSpotOccupied(spot.getPos())) {
                return Optional.of(spot);
            }
        }
        return Optional.empty();
    }

    private void putMark(MarkedPoint point) {
        // Re-marking a position replaces the old point, so its entry is first dropped from the
        // index of its old type before the new one is added.
        MarkedPoint previous = marks.put(point.getPos(), point);
        if (previous != null) {
            removeFromTypeIndex(previous);
        }
        marksByType.computeIfAbsent(point.getType(), ignored -> new ArrayList<>()).add(point);
    }

    private void removeFromTypeIndex(MarkedPoint point) {
        List<MarkedPoint> typePoints = marksByType.get(point.getType());
        if (typePoints == null) {
            return;
        }
        // Matches by position rather than object identity, since the stored point may be a
        // different instance with the same position.
        typePoints.removeIf(candidate -> candidate.getPos().equals(point.getPos()));
        if (typePoints.isEmpty()) {
            // Empty lists are removed so getPointsByType falls back to an empty immutable list.
            marksByType.remove(point.getType());
        }
    }

    private List<MarkedPoint> getPointsByType(MarkType type) {
        // Returns the live index list; callers only iterate it.
        return marksByType.getOrDefault(type, List.of());
    }

    private Optional<MarkedPoint> findNearest(BlockPos center, double range, PointFilter filter, MarkType... types) {
        double maxDistanceSq = range * range;
        MarkedPoint nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (MarkType type : types) {
            for (MarkedPoint point : getPointsByType(type)) {
                double distance = point.getPos().m_123331_(center);
                // The strict less-than keeps the first point found on ties, that is the earliest
                // type in the varargs order, then insertion order within that type. The filter
                // runs only on points already within range.
                if (distance <= maxDistanceSq && distance < nearestDistance && filter.matches(point)) {
                    nearest = point;
                    nearestDistance = distance;
                }
            }
        }
        return Optional.ofNullable(nearest);
    }

    @FunctionalInterface
    private interface PointFilter {
        boolean matches(MarkedPoint point);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag marksTag = new ListTag();
        // Iterates a copy of the values rather than the live map.
        for (MarkedPoint point : new ArrayList<>(marks.values())) {
            CompoundTag markTag = new CompoundTag();
            markTag.m_128365_("pos", NbtUtils.m_129224_(point.getPos()));
            markTag.m_128359_("dimension", point.getDimension().m_135782_().toString());
            markTag.m_128359_("type", point.getType().name());
            Vec3 interaction = point.getInteractionPosition();
            markTag.m_128347_("x", interaction.f_82479_);
            markTag.m_128347_("y", interaction.f_82480_);
            markTag.m_128347_("z", interaction.f_82481_);
            // The switch expression covers every MarkType without a default, so adding a constant
            // forces this mapping to be updated before the code compiles.
            UUID occupiedBy = switch (point.getType()) {
                case SEAT -> occupiedSeats.get(point.getPos());
                case QUEUE -> occupiedQueueSpots.get(point.getPos());
                case COUNTER -> occupiedCounters.get(point.getPos());
                case TABLE -> null;
                case ENTRANCE, EXIT, DOOR_BELL -> null;
            };
            if (occupiedBy != null) {
                markTag.m_128362_("occupiedBy", occupiedBy);
            }
            BlockPos linkedTable = seatTables.get(point.getPos());
            // Links are written only for seats, matching the check in load.
            if (linkedTable != null && point.getType() == MarkType.SEAT) {
                markTag.m_128365_("tablePos", NbtUtils.m_129224_(linkedTable));
            }
            marksTag.add(markTag);
        }
        tag.m_128365_("marks", marksTag);
        return tag;
    }
}
