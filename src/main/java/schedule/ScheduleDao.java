package schedule;

/**
 * Access of the schedule tables (access_schedule, access_schedule_time, holiday, holiday_time,
 * dst, dst_time). No query is used anywhere in the tree.
 */
public interface ScheduleDao {
}
