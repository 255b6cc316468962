/*
 * Holds shared game constants: one gravity vector, the file paths of two map atlases, and many
 * ordered arrays of region names, each array listing the frames of one character pose or effect in
 * sequence. Nothing is computed. Every value is built once, in textual order, during static
 * initialization when the class is first used. Character sets come either as red/blu pairs that
 * differ only in prefix or as one team-independent array, with a steady length per kind: six run
 * frames, two idle frames and seven forward-death frames. A few arrays share names, or the same
 * array object, with another, and this is noted where each is declared.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Has only static fields and no methods. Each field is public static final, which fixes the
 * reference but not the contents, so writing into any array element or into the vector changes the
 * value that every reader sees for the rest of the run.
 */
public class AssetNames {
    /**
     * Points along negative y with magnitude 15 and a zero x component. libGDX Vector2 has public
     * x and y fields and in-place methods such as add, scl and set, so scaling or adjusting
     * gravity needs a copy (for example GRAVITY.cpy().scl(dt)), or the shared instance itself is
     * changed.
     */
    public static final Vector2 GRAVITY = new Vector2(0.0f, -15.0f);

    /**
     * Holds two relative file paths, addressed by index 0 and 1. Every other array in this class
     * holds bare region names with no directory separators.
     */
    public static final String[] MAP_ATLASES = new String[] {
            "res/maps/bomb_canyon/bomb_canyon.atlas",
            "res/maps/gts_gantown/gantown.atlas"
    };
    /**
     * One team-independent run set, with no red_ or blu_ prefix, unlike the per-team scout idle
     * and death sets below. Names carry a 1-based suffix while the array is 0-based, so index i
     * holds frame i+1; index 5, for example, is scout_legs_run6. The trailing comma after the last
     * element is legal Java and adds no element, so the length is 6.
     */
    public static final String[] SCOUT_LEGS_RUN = new String[]{
            "scout_legs_run1",
            "scout_legs_run2",
            "scout_legs_run3",
            "scout_legs_run4",
            "scout_legs_run5",
            "scout_legs_run6",
    };
    /**
     * Each name here is the matching entry of SCOUT_LEGS_RUN with a _norightarm suffix, in the
     * same order and with the same length of 6, so index i names the same step of the cycle in
     * both arrays.
     */
    public static final String[] SCOUT_LEGS_RUN_NO_RIGHT_ARM = new String[]{
            "scout_legs_run1_norightarm",
            "scout_legs_run2_norightarm",
            "scout_legs_run3_norightarm",
            "scout_legs_run4_norightarm",
            "scout_legs_run5_norightarm",
            "scout_legs_run6_norightarm",
    };
    /**
     * A two-frame set for each team. The red and blu arrays differ only in their prefix, so index
     * 0 or 1 picks the same frame in either.
     */
    public static final String[] RED_SCOUT_BODY_IDLE = new String[]{
            "red_scout_body_idle1",
            "red_scout_body_idle2",
    };
    public static final String[] BLU_SCOUT_BODY_IDLE = new String[]{
            "blu_scout_body_idle1",
            "blu_scout_body_idle2",
    };
    /**
     * A seven-frame sequence in which indices 0 through 6 hold suffixes 1 through 7. The blu array
     * below has the same length and order.
     */
    public static final String[] RED_SCOUT_DEATH_FORWARD = new String[]{
            "red_scout_death_forward1",
            "red_scout_death_forward2",
            "red_scout_death_forward3",
            "red_scout_death_forward4",
            "red_scout_death_forward5",
            "red_scout_death_forward6",
            "red_scout_death_forward7",
    };
    public static final String[] BLU_SCOUT_DEATH_FORWARD = new String[]{
            "blu_scout_death_forward1",
            "blu_scout_death_forward2",
            "blu_scout_death_forward3",
            "blu_scout_death_forward4",
            "blu_scout_death_forward5",
            "blu_scout_death_forward6",
            "blu_scout_death_forward7",
    };
    /**
     * Soldier run frames are split by team, unlike the scout's single shared run set.
     */
    public static final String[] RED_SOLDIER_LEGS_RUN = new String[]{
            "red_soldier_legs_run1",
            "red_soldier_legs_run2",
            "red_soldier_legs_run3",
            "red_soldier_legs_run4",
            "red_soldier_legs_run5",
            "red_soldier_legs_run6",
    };
    public static final String[] RED_SOLDIER_LEGS_RUN_NO_RIGHT_ARM = new String[]{
            "red_soldier_legs_run1",
            "red_soldier_legs_run2",
            "red_soldier_legs_run3",
            "red_soldier_legs_run4",
            "red_soldier_legs_run5",
            "red_soldier_legs_run6_norightarm",
    };
    public static final String[] BLU_SOLDIER_LEGS_RUN = new String[]{
            "blu_soldier_legs_run1",
            "blu_soldier_legs_run2",
            "blu_soldier_legs_run3",
            "blu_soldier_legs_run4",
            "blu_soldier_legs_run5",
            "blu_soldier_legs_run6",
    };
    public static final String[] BLU_SOLDIER_LEGS_RUN_NO_RIGHT_ARM = new String[]{
            "blu_soldier_legs_run1",
            "blu_soldier_legs_run2",
            "blu_soldier_legs_run3",
            "blu_soldier_legs_run4",
            "blu_soldier_legs_run5",
            "blu_soldier_legs_run6_norightarm",
    };
    /**
     * These follow the scout pattern: two idle frames per team here, then seven death frames per
     * team below.
     */
    public static final String[] RED_SOLDIER_BODY_IDLE = new String[]{
            "red_soldier_body_idle1",
            "red_soldier_body_idle2",
    };
    public static final String[] BLU_SOLDIER_BODY_IDLE = new String[]{
            "blu_soldier_body_idle1",
            "blu_soldier_body_idle2",
    };
    public static final String[] RED_SOLDIER_DEATH_FORWARD = new String[]{
            "red_soldier_death_forward1",
            "red_soldier_death_forward2",
            "red_soldier_death_forward3",
            "red_soldier_death_forward4",
            "red_soldier_death_forward5",
            "red_soldier_death_forward6",
            "red_soldier_death_forward7",
    };
    public static final String[] BLU_SOLDIER_DEATH_FORWARD = new String[]{
            "blu_soldier_death_forward1",
            "blu_soldier_death_forward2",
            "blu_soldier_death_forward3",
            "blu_soldier_death_forward4",
            "blu_soldier_death_forward5",
            "blu_soldier_death_forward6",
            "blu_soldier_death_forward7",
    };
    /**
     * Pyro run frames are split by team, and the pyro has no _norightarm set in this class.
     */
    public static final String[] RED_PYRO_LEGS_RUN = new String[]{
            "red_pyro_legs_run1",
            "red_pyro_legs_run2",
            "red_pyro_legs_run3",
            "red_pyro_legs_run4",
            "red_pyro_legs_run5",
            "red_pyro_legs_run6",
    };
    public static final String[] BLU_PYRO_LEGS_RUN = new String[]{
            "blu_pyro_legs_run1",
            "blu_pyro_legs_run2",
            "blu_pyro_legs_run3",
            "blu_pyro_legs_run4",
            "blu_pyro_legs_run5",
            "blu_pyro_legs_run6",
    };
    /**
     * A two-frame idle set for each team, paired with BLU_PYRO_BODY_IDLE below.
     */
    public static final String[] RED_PYRO_BODY_IDLE = new String[]{
            "red_pyro_body_idle1",
            "red_pyro_body_idle2",
    };
    public static final String[] BLU_PYRO_BODY_IDLE = new String[]{
            "blu_pyro_body_idle1",
            "blu_pyro_body_idle2",
    };
    /**
     * A seven-frame forward-death set for each team, the same length as every other class's death
     * set here.
     */
    public static final String[] RED_PYRO_DEATH_FORWARD = new String[]{
            "red_pyro_death_forward1",
            "red_pyro_death_forward2",
            "red_pyro_death_forward3",
            "red_pyro_death_forward4",
            "red_pyro_death_forward5",
            "red_pyro_death_forward6",
            "red_pyro_death_forward7",
    };
    public static final String[] BLU_PYRO_DEATH_FORWARD = new String[]{
            "blu_pyro_death_forward1",
            "blu_pyro_death_forward2",
            "blu_pyro_death_forward3",
            "blu_pyro_death_forward4",
            "blu_pyro_death_forward5",
            "blu_pyro_death_forward6",
            "blu_pyro_death_forward7",
    };
    /**
     * Demoman run frames are split by team, with six frames each and no _norightarm variant.
     */
    public static final String[] RED_DEMOMAN_LEGS_RUN = new String[]{
            "red_demoman_legs_run1",
            "red_demoman_legs_run2",
            "red_demoman_legs_run3",
            "red_demoman_legs_run4",
            "red_demoman_legs_run5",
            "red_demoman_legs_run6",
    };
    public static final String[] BLU_DEMOMAN_LEGS_RUN = new String[]{
            "blu_demoman_legs_run1",
            "blu_demoman_legs_run2",
            "blu_demoman_legs_run3",
            "blu_demoman_legs_run4",
            "blu_demoman_legs_run5",
            "blu_demoman_legs_run6",
    };
    /**
     * A two-frame idle set for each team, followed by the seven-frame death sets for each team.
     */
    public static final String[] RED_DEMOMAN_BODY_IDLE = new String[]{
            "red_demoman_body_idle1",
            "red_demoman_body_idle2",
    };
    public static final String[] BLU_DEMOMAN_BODY_IDLE = new String[]{
            "blu_demoman_body_idle1",
            "blu_demoman_body_idle2",
    };
    public static final String[] RED_DEMOMAN_DEATH_FORWARD = new String[]{
            "red_demoman_death_forward1",
            "red_demoman_death_forward2",
            "red_demoman_death_forward3",
            "red_demoman_death_forward4",
            "red_demoman_death_forward5",
            "red_demoman_death_forward6",
            "red_demoman_death_forward7",
    };
    public static final String[] BLU_DEMOMAN_DEATH_FORWARD = new String[]{
            "blu_demoman_death_forward1",
            "blu_demoman_death_forward2",
            "blu_demoman_death_forward3",
            "blu_demoman_death_forward4",
            "blu_demoman_death_forward5",
            "blu_demoman_death_forward6",
            "blu_demoman_death_forward7",
    };
    /**
     * Heavy legs are shared across teams and come as two six-frame sets, run and walk, of the same
     * length, so an index valid in one is valid in the other.
     */
    public static final String[] HEAVY_LEGS_RUN = new String[]{
            "heavy_legs_run1",
            "heavy_legs_run2",
            "heavy_legs_run3",
            "heavy_legs_run4",
            "heavy_legs_run5",
            "heavy_legs_run6",
    };
    public static final String[] HEAVY_LEGS_WALK = new String[]{
            "heavy_legs_walk1",
            "heavy_legs_walk2",
            "heavy_legs_walk3",
            "heavy_legs_walk4",
            "heavy_legs_walk5",
            "heavy_legs_walk6",
    };
    /**
     * The heavy's idle and death sets are still split by team even though its leg sets are not.
     */
    public static final String[] RED_HEAVY_BODY_IDLE = new String[]{
            "red_heavy_body_idle1",
            "red_heavy_body_idle2",
    };
    public static final String[] BLU_HEAVY_BODY_IDLE = new String[]{
            "blu_heavy_body_idle1",
            "blu_heavy_body_idle2",
    };
    public static final String[] RED_HEAVY_DEATH_FORWARD = new String[]{
            "red_heavy_death_forward1",
            "red_heavy_death_forward2",
            "red_heavy_death_forward3",
            "red_heavy_death_forward4",
            "red_heavy_death_forward5",
            "red_heavy_death_forward6",
            "red_heavy_death_forward7",
    };
    public static final String[] BLU_HEAVY_DEATH_FORWARD = new String[]{
            "blu_heavy_death_forward1",
            "blu_heavy_death_forward2",
            "blu_heavy_death_forward3",
            "blu_heavy_death_forward4",
            "blu_heavy_death_forward5",
            "blu_heavy_death_forward6",
            "blu_heavy_death_forward7",
    };
    /**
     * Engineer legs are team-independent, and this set pairs index-for-index with
     * ENGINEER_LEGS_RUN_NO_RIGHT_ARM below.
     */
    public static final String[] ENGINEER_LEGS_RUN = new String[]{
            "engineer_legs_run1",
            "engineer_legs_run2",
            "engineer_legs_run3",
            "engineer_legs_run4",
            "engineer_legs_run5",
            "engineer_legs_run6",
    };
    /**
     * The names match ENGINEER_LEGS_RUN with a _norightarm suffix, six entries in the same order.
     */
    public static final String[] ENGINEER_LEGS_RUN_NO_RIGHT_ARM = new String[]{
            "engineer_legs_run1_norightarm",
            "engineer_legs_run2_norightarm",
            "engineer_legs_run3_norightarm",
            "engineer_legs_run4_norightarm",
            "engineer_legs_run5_norightarm",
            "engineer_legs_run6_norightarm",
    };
    /**
     * The engineer's idle and death sets are split by team, with two and seven frames.
     */
    public static final String[] RED_ENGINEER_BODY_IDLE = new String[]{
            "red_engineer_body_idle1",
            "red_engineer_body_idle2",
    };
    public static final String[] BLU_ENGINEER_BODY_IDLE = new String[]{
            "blu_engineer_body_idle1",
            "blu_engineer_body_idle2",
    };
    public static final String[] RED_ENGINEER_DEATH_FORWARD = new String[]{
            "red_engineer_death_forward1",
            "red_engineer_death_forward2",
            "red_engineer_death_forward3",
            "red_engineer_death_forward4",
            "red_engineer_death_forward5",
            "red_engineer_death_forward6",
            "red_engineer_death_forward7",
    };
    public static final String[] BLU_ENGINEER_DEATH_FORWARD = new String[]{
            "blu_engineer_death_forward1",
            "blu_engineer_death_forward2",
            "blu_engineer_death_forward3",
            "blu_engineer_death_forward4",
            "blu_engineer_death_forward5",
            "blu_engineer_death_forward6",
            "blu_engineer_death_forward7",
    };
    /**
     * The medic mixes both layouts: the plain run set is split by team here and in
     * BLU_MEDIC_LEGS_RUN, while the no-right-arm set below is a single shared array.
     */
    public static final String[] RED_MEDIC_LEGS_RUN = new String[]{
            "red_medic_legs_run1",
            "red_medic_legs_run2",
            "red_medic_legs_run3",
            "red_medic_legs_run4",
            "red_medic_legs_run5",
            "red_medic_legs_run6",
    };
    public static final String[] BLU_MEDIC_LEGS_RUN = new String[]{
            "blu_medic_legs_run1",
            "blu_medic_legs_run2",
            "blu_medic_legs_run3",
            "blu_medic_legs_run4",
            "blu_medic_legs_run5",
            "blu_medic_legs_run6",
    };
    /**
     * Team-independent, so the medic has one no-right-arm array where the plain run set has two.
     * All three medic leg arrays have six entries.
     */
    public static final String[] MEDIC_LEGS_RUN_NO_RIGHT_ARM = new String[]{
            "medic_legs_run1_norightarm",
            "medic_legs_run2_norightarm",
            "medic_legs_run3_norightarm",
            "medic_legs_run4_norightarm",
            "medic_legs_run5_norightarm",
            "medic_legs_run6_norightarm",
    };
    /**
     * The medic's idle and death sets are split by team, with two and seven frames.
     */
    public static final String[] RED_MEDIC_BODY_IDLE = new String[]{
            "red_medic_body_idle1",
            "red_medic_body_idle2",
    };
    public static final String[] BLU_MEDIC_BODY_IDLE = new String[]{
            "blu_medic_body_idle1",
            "blu_medic_body_idle2",
    };
    public static final String[] RED_MEDIC_DEATH_FORWARD = new String[]{
            "red_medic_death_forward1",
            "red_medic_death_forward2",
            "red_medic_death_forward3",
            "red_medic_death_forward4",
            "red_medic_death_forward5",
            "red_medic_death_forward6",
            "red_medic_death_forward7",
    };
    public static final String[] BLU_MEDIC_DEATH_FORWARD = new String[]{
            "blu_medic_death_forward1",
            "blu_medic_death_forward2",
            "blu_medic_death_forward3",
            "blu_medic_death_forward4",
            "blu_medic_death_forward5",
            "blu_medic_death_forward6",
            "blu_medic_death_forward7",
    };
    /**
     * Sniper legs are shared across teams and, like the heavy, come as matching six-frame run and
     * walk sets.
     */
    public static final String[] SNIPER_LEGS_RUN = new String[]{
            "sniper_legs_run1",
            "sniper_legs_run2",
            "sniper_legs_run3",
            "sniper_legs_run4",
            "sniper_legs_run5",
            "sniper_legs_run6",
    };
    public static final String[] SNIPER_LEGS_WALK = new String[]{
            "sniper_legs_walk1",
            "sniper_legs_walk2",
            "sniper_legs_walk3",
            "sniper_legs_walk4",
            "sniper_legs_walk5",
            "sniper_legs_walk6",
    };
    /**
     * The sniper's idle and death sets are split by team, with two and seven frames.
     */
    public static final String[] RED_SNIPER_BODY_IDLE = new String[]{
            "red_sniper_body_idle1",
            "red_sniper_body_idle2",
    };
    public static final String[] BLU_SNIPER_BODY_IDLE = new String[]{
            "blu_sniper_body_idle1",
            "blu_sniper_body_idle2",
    };
    public static final String[] RED_SNIPER_DEATH_FORWARD = new String[]{
            "red_sniper_death_forward1",
            "red_sniper_death_forward2",
            "red_sniper_death_forward3",
            "red_sniper_death_forward4",
            "red_sniper_death_forward5",
            "red_sniper_death_forward6",
            "red_sniper_death_forward7",
    };
    public static final String[] BLU_SNIPER_DEATH_FORWARD = new String[]{
            "blu_sniper_death_forward1",
            "blu_sniper_death_forward2",
            "blu_sniper_death_forward3",
            "blu_sniper_death_forward4",
            "blu_sniper_death_forward5",
            "blu_sniper_death_forward6",
            "blu_sniper_death_forward7",
    };
    /**
     * The spy is the only class with both a plain and a no-right-arm run set for each team, which
     * gives four six-frame leg arrays.
     */
    public static final String[] RED_SPY_LEGS_RUN = new String[]{
            "red_spy_legs_run1",
            "red_spy_legs_run2",
            "red_spy_legs_run3",
            "red_spy_legs_run4",
            "red_spy_legs_run5",
            "red_spy_legs_run6",
    };
    /**
     * The red names match RED_SPY_LEGS_RUN with a _norightarm suffix, in the same order.
     */
    public static final String[] RED_SPY_LEGS_RUN_NO_RIGHT_ARM = new String[]{
            "red_spy_legs_run1_norightarm",
            "red_spy_legs_run2_norightarm",
            "red_spy_legs_run3_norightarm",
            "red_spy_legs_run4_norightarm",
            "red_spy_legs_run5_norightarm",
            "red_spy_legs_run6_norightarm",
    };
    /**
     * The blu plain run set mirrors RED_SPY_LEGS_RUN in length and order.
     */
    public static final String[] BLU_SPY_LEGS_RUN = new String[]{
            "blu_spy_legs_run1",
            "blu_spy_legs_run2",
            "blu_spy_legs_run3",
            "blu_spy_legs_run4",
            "blu_spy_legs_run5",
            "blu_spy_legs_run6",
    };
    /**
     * The blu no-right-arm set mirrors RED_SPY_LEGS_RUN_NO_RIGHT_ARM in length and order.
     */
    public static final String[] BLU_SPY_LEGS_RUN_NO_RIGHT_ARM = new String[]{
            "blu_spy_legs_run1_norightarm",
            "blu_spy_legs_run2_norightarm",
            "blu_spy_legs_run3_norightarm",
            "blu_spy_legs_run4_norightarm",
            "blu_spy_legs_run5_norightarm",
            "blu_spy_legs_run6_norightarm",
    };
    /**
     * A two-frame idle set for each team.
     */
    public static final String[] RED_SPY_BODY_IDLE = new String[]{
            "red_spy_body_idle1",
            "red_spy_body_idle2",
    };
    public static final String[] BLU_SPY_BODY_IDLE = new String[]{
            "blu_spy_body_idle1",
            "blu_spy_body_idle2",
    };
    /**
     * Fifteen entries in three runs. First come the prepare frames 1, 3, 4 and 5 in ascending
     * order, then the seven backstab frames, then the same four prepare frames in descending
     * order, so the sequence ends on the name it began with. Counting gives 4 + 7 + 4 = 15, and
     * index 4 is the first backstab frame.
     */
    public static final String[] RED_SPY_BACKSTAB = new String[]{
            "red_spy_prepare_backstab1",
            "red_spy_prepare_backstab3",
            "red_spy_prepare_backstab4",
            "red_spy_prepare_backstab5",
            "red_spy_backstab1",
            "red_spy_backstab2",
            "red_spy_backstab3",
            "red_spy_backstab4",
            "red_spy_backstab5",
            "red_spy_backstab6",
            "red_spy_backstab7",
            "red_spy_prepare_backstab5",
            "red_spy_prepare_backstab4",
            "red_spy_prepare_backstab3",
            "red_spy_prepare_backstab1",
    };
    /**
     * The blu array uses the same 15-entry layout as RED_SPY_BACKSTAB, so an index such as 10
     * (backstab7) names the same step for either team.
     */
    public static final String[] BLU_SPY_BACKSTAB = new String[]{
            "blu_spy_prepare_backstab1",
            "blu_spy_prepare_backstab3",
            "blu_spy_prepare_backstab4",
            "blu_spy_prepare_backstab5",
            "blu_spy_backstab1",
            "blu_spy_backstab2",
            "blu_spy_backstab3",
            "blu_spy_backstab4",
            "blu_spy_backstab5",
            "blu_spy_backstab6",
            "blu_spy_backstab7",
            "blu_spy_prepare_backstab5",
            "blu_spy_prepare_backstab4",
            "blu_spy_prepare_backstab3",
            "blu_spy_prepare_backstab1",
    };
    /**
     * Five frames for each team. These are separate from SPY_DISGUISE_SMOKE below, which is a
     * single shared array.
     */
    public static final String[] RED_SPY_PREPARE_DISGUISE = new String[]{
            "red_spy_prepare_disguise1",
            "red_spy_prepare_disguise2",
            "red_spy_prepare_disguise3",
            "red_spy_prepare_disguise4",
            "red_spy_prepare_disguise5",
    };
    public static final String[] BLU_SPY_PREPARE_DISGUISE = new String[]{
            "blu_spy_prepare_disguise1",
            "blu_spy_prepare_disguise2",
            "blu_spy_prepare_disguise3",
            "blu_spy_prepare_disguise4",
            "blu_spy_prepare_disguise5",
    };
    /**
     * A seven-frame forward-death set for each team, matching every other class.
     */
    public static final String[] RED_SPY_DEATH_FORWARD = new String[]{
            "red_spy_death_forward1",
            "red_spy_death_forward2",
            "red_spy_death_forward3",
            "red_spy_death_forward4",
            "red_spy_death_forward5",
            "red_spy_death_forward6",
            "red_spy_death_forward7",
    };
    public static final String[] BLU_SPY_DEATH_FORWARD = new String[]{
            "blu_spy_death_forward1",
            "blu_spy_death_forward2",
            "blu_spy_death_forward3",
            "blu_spy_death_forward4",
            "blu_spy_death_forward5",
            "blu_spy_death_forward6",
            "blu_spy_death_forward7",
    };
    /**
     * Numbered from 0 to 7 rather than from 1, unlike the character frames, so index i holds
     * suffix i directly; index 3, for example, is cp_indicator_red_fillcut3. It has eight entries,
     * the same as the blu array below.
     */
    public static final String[] CP_INDICATOR_RED_FILLCUT = new String[]{
            "cp_indicator_red_fillcut0",
            "cp_indicator_red_fillcut1",
            "cp_indicator_red_fillcut2",
            "cp_indicator_red_fillcut3",
            "cp_indicator_red_fillcut4",
            "cp_indicator_red_fillcut5",
            "cp_indicator_red_fillcut6",
            "cp_indicator_red_fillcut7",
    };
    public static final String[] CP_INDICATOR_BLU_FILLCUT = new String[]{
            "cp_indicator_blu_fillcut0",
            "cp_indicator_blu_fillcut1",
            "cp_indicator_blu_fillcut2",
            "cp_indicator_blu_fillcut3",
            "cp_indicator_blu_fillcut4",
            "cp_indicator_blu_fillcut5",
            "cp_indicator_blu_fillcut6",
            "cp_indicator_blu_fillcut7",
    };
    /**
     * Effect sets begin here and have no team prefix except the sentry sets. This one has three
     * frames.
     */
    public static final String[] BULLET_HIT_WALL = new String[]{
            "bullet_hit_wall1",
            "bullet_hit_wall2",
            "bullet_hit_wall3",
    };
    /**
     * These six names are reused as the first six entries of EXPLOSION_LARGE, so both arrays name
     * the same regions at indices 0 through 5 when they are looked up in the same atlas.
     */
    public static final String[] EXPLOSION = new String[]{
            "explosion1",
            "explosion2",
            "explosion3",
            "explosion4",
            "explosion5",
            "explosion6",
    };
    /**
     * Three three-frame poof sets follow (straight, angle and reversed angle), all the same
     * length, so an index from 0 to 2 is valid in any of them.
     */
    public static final String[] POOF_STRAIGHT = new String[]{
            "poof_straight1",
            "poof_straight2",
            "poof_straight3",
    };
    public static final String[] POOF_ANGLE = new String[]{
            "poof_angle1",
            "poof_angle2",
            "poof_angle3",
    };
    public static final String[] POOF_REVERSED_ANGLE = new String[]{
            "poof_reversed_angle1",
            "poof_reversed_angle2",
            "poof_reversed_angle3",
    };
    /**
     * Has eight frames, indices 0 through 7.
     */
    public static final String[] ROCKET_SMOKE = new String[]{
            "rocket_smoke1",
            "rocket_smoke2",
            "rocket_smoke3",
            "rocket_smoke4",
            "rocket_smoke5",
            "rocket_smoke6",
            "rocket_smoke7",
            "rocket_smoke8",
    };
    /**
     * Five frames, shared across teams.
     */
    public static final String[] SPY_CIGARETTE_SMOKE = new String[]{
            "spy_cigarette_smoke1",
            "spy_cigarette_smoke2",
            "spy_cigarette_smoke3",
            "spy_cigarette_smoke4",
            "spy_cigarette_smoke5",
    };
    /**
     * Has twelve entries. Order comes from the array and not from the names, and that matters
     * because a plain string sort would place spy_disguise_smoke10 before spy_disguise_smoke2.
     */
    public static final String[] SPY_DISGUISE_SMOKE = new String[]{
            "spy_disguise_smoke1",
            "spy_disguise_smoke2",
            "spy_disguise_smoke3",
            "spy_disguise_smoke4",
            "spy_disguise_smoke5",
            "spy_disguise_smoke6",
            "spy_disguise_smoke7",
            "spy_disguise_smoke8",
            "spy_disguise_smoke9",
            "spy_disguise_smoke10",
            "spy_disguise_smoke11",
            "spy_disguise_smoke12",
    };
    /**
     * Has seven frames and no team prefix.
     */
    public static final String[] PLAYER_BURNING = new String[]{
            "player_burning1",
            "player_burning2",
            "player_burning3",
            "player_burning4",
            "player_burning5",
            "player_burning6",
            "player_burning7",
    };
    /**
     * Has three frames.
     */
    public static final String[] ZAP = new String[]{
            "zap1",
            "zap2",
            "zap3",
    };
    /**
     * Has nine frames, indices 0 through 8.
     */
    public static final String[] WATER_DRIP = new String[]{
            "water_drip1",
            "water_drip2",
            "water_drip3",
            "water_drip4",
            "water_drip5",
            "water_drip6",
            "water_drip7",
            "water_drip8",
            "water_drip9",
    };
    /**
     * This last element has no trailing comma, unlike the other arrays, and the length is still
     * eight because a trailing comma never adds an element.
     */
    public static final String[] ROCKFALL_ANGLED = new String[]{
            "rockfall_angled1",
            "rockfall_angled2",
            "rockfall_angled3",
            "rockfall_angled4",
            "rockfall_angled5",
            "rockfall_angled6",
            "rockfall_angled7",
            "rockfall_angled8"
    };
    /**
     * Three blood sets follow, each with four entries. In a name such as blood_2_3 the first
     * number is the set and the second is the frame within it.
     */
    public static final String[] BLOOD_1 = new String[]{
            "blood_1_1",
            "blood_1_2",
            "blood_1_3",
            "blood_1_4",
    };
    public static final String[] BLOOD_2 = new String[]{
            "blood_2_1",
            "blood_2_2",
            "blood_2_3",
            "blood_2_4",
    };
    public static final String[] BLOOD_3 = new String[]{
            "blood_3_1",
            "blood_3_2",
            "blood_3_3",
            "blood_3_4",
    };
    /**
     * The birds' idle set has seven frames while BIRDS_FLY below has four, so an index valid here,
     * such as 5, is out of range for the fly set.
     */
    public static final String[] BIRDS_IDLE = new String[]{
            "birds_idle1",
            "birds_idle2",
            "birds_idle3",
            "birds_idle4",
            "birds_idle5",
            "birds_idle6",
            "birds_idle7",
    };
    public static final String[] BIRDS_FLY = new String[]{
            "birds_fly1",
            "birds_fly2",
            "birds_fly3",
            "birds_fly4",
    };
    /**
     * The bullet sets each have three frames, except BULLET_FLAMETHROWER, which has four.
     */
    public static final String[] BULLET_SAWNGUN = new String[]{
            "bullet_sawngun1",
            "bullet_sawngun2",
            "bullet_sawngun3",
    };
    public static final String[] BULLET_FLAMETHROWER = new String[]{
            "bullet_flamethrower1",
            "bullet_flamethrower2",
            "bullet_flamethrower3",
            "bullet_flamethrower4",
    };
    /**
     * The array object is also reached through BULLET_MINIGUN_REPEAT further down, so the two
     * fields are one array.
     */
    public static final String[] BULLET_MINIGUN = new String[]{
            "bullet_minigun1",
            "bullet_minigun2",
            "bullet_minigun3",
    };
    public static final String[] BULLET_SHOTGUN = new String[]{
            "bullet_shotgun1",
            "bullet_shotgun2",
            "bullet_shotgun3",
    };
    public static final String[] BULLET_REVOLVER = new String[]{
            "bullet_revolver1",
            "bullet_revolver2",
            "bullet_revolver3",
    };
    /**
     * Has seventeen frames, indices 0 through 16. As with the disguise smoke, the array order
     * keeps sentry_destroy10 after sentry_destroy9, where a string sort would not.
     */
    public static final String[] RED_SENTRY_DESTROY = new String[]{
            "red_sentry_destroy1",
            "red_sentry_destroy2",
            "red_sentry_destroy3",
            "red_sentry_destroy4",
            "red_sentry_destroy5",
            "red_sentry_destroy6",
            "red_sentry_destroy7",
            "red_sentry_destroy8",
            "red_sentry_destroy9",
            "red_sentry_destroy10",
            "red_sentry_destroy11",
            "red_sentry_destroy12",
            "red_sentry_destroy13",
            "red_sentry_destroy14",
            "red_sentry_destroy15",
            "red_sentry_destroy16",
            "red_sentry_destroy17",
    };
    /**
     * The blu destroy set mirrors the red one with seventeen entries in the same order.
     */
    public static final String[] BLU_SENTRY_DESTROY = new String[]{
            "blu_sentry_destroy1",
            "blu_sentry_destroy2",
            "blu_sentry_destroy3",
            "blu_sentry_destroy4",
            "blu_sentry_destroy5",
            "blu_sentry_destroy6",
            "blu_sentry_destroy7",
            "blu_sentry_destroy8",
            "blu_sentry_destroy9",
            "blu_sentry_destroy10",
            "blu_sentry_destroy11",
            "blu_sentry_destroy12",
            "blu_sentry_destroy13",
            "blu_sentry_destroy14",
            "blu_sentry_destroy15",
            "blu_sentry_destroy16",
            "blu_sentry_destroy17",
    };
    /**
     * Has eight frames for each team, paired with BLU_SENTRY_ASSEMBLE below.
     */
    public static final String[] RED_SENTRY_ASSEMBLE = new String[]{
            "red_sentry_assemble1",
            "red_sentry_assemble2",
            "red_sentry_assemble3",
            "red_sentry_assemble4",
            "red_sentry_assemble5",
            "red_sentry_assemble6",
            "red_sentry_assemble7",
            "red_sentry_assemble8",
    };
    public static final String[] BLU_SENTRY_ASSEMBLE = new String[]{
            "blu_sentry_assemble1",
            "blu_sentry_assemble2",
            "blu_sentry_assemble3",
            "blu_sentry_assemble4",
            "blu_sentry_assemble5",
            "blu_sentry_assemble6",
            "blu_sentry_assemble7",
            "blu_sentry_assemble8",
    };
    /**
     * Assigns the same array object as BULLET_MINIGUN rather than a copy, so BULLET_MINIGUN_REPEAT
     * == BULLET_MINIGUN is true and writing into either changes both. The declaration must stay
     * below BULLET_MINIGUN, because Java rejects a simple-name forward reference in a static
     * initializer.
     */
    public static final String[] BULLET_MINIGUN_REPEAT = BULLET_MINIGUN;
    /**
     * Five frames, with suffixes 1 through 5.
     */
    public static final String[] BOMB_CHECKPOINT = new String[]{
            "bomb_checkpoint1",
            "bomb_checkpoint2",
            "bomb_checkpoint3",
            "bomb_checkpoint4",
            "bomb_checkpoint5",
    };
    /**
     * Holds the same five names as BOMB_CHECKPOINT but in a separate array, so Arrays.equals on
     * the two returns true while == returns false, and writing into one leaves the other
     * unchanged.
     */
    public static final String[] BOMB_CHECKPOINT_2 = new String[]{
            "bomb_checkpoint1",
            "bomb_checkpoint2",
            "bomb_checkpoint3",
            "bomb_checkpoint4",
            "bomb_checkpoint5",
    };
    /**
     * Twenty-six entries. Indices 0 through 5 repeat the names in EXPLOSION, and indices 6 through
     * 25 add explosion7 through explosion26.
     */
    public static final String[] EXPLOSION_LARGE = new String[]{
            "explosion1",
            "explosion2",
            "explosion3",
            "explosion4",
            "explosion5",
            "explosion6",
            "explosion7",
            "explosion8",
            "explosion9",
            "explosion10",
            "explosion11",
            "explosion12",
            "explosion13",
            "explosion14",
            "explosion15",
            "explosion16",
            "explosion17",
            "explosion18",
            "explosion19",
            "explosion20",
            "explosion21",
            "explosion22",
            "explosion23",
            "explosion24",
            "explosion25",
            "explosion26",
    };
    /**
     * Eleven frames, indices 0 through 10.
     */
    public static final String[] SPLASH = new String[]{
            "splash1",
            "splash2",
            "splash3",
            "splash4",
            "splash5",
            "splash6",
            "splash7",
            "splash8",
            "splash9",
            "splash10",
            "splash11",
    };
    /**
     * Holds nine display strings rather than region names. They contain non-ASCII characters, so
     * the source must be compiled with a matching encoding such as javac -encoding UTF-8, or these
     * literals are mis-decoded at compile time.
     */
    public static final String[] LOCALIZED_CLASS_NAMES = new String[]{
            "冲锋者",
            "机枪兵",
            "火焰杀手",
            "炸弹杀手",
            "重甲士兵",
            "建造者",
            "治愈师",
            "狙击手",
            "刺杀者",
    };
}
