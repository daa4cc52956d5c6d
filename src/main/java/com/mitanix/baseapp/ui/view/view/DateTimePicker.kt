/*
 * Lets the user pick a start and end date-time held in a shared MutableLiveData<MutableInterval>
 * that setDataSources supplies. Taps on the date texts, day arrows and time areas either open a
 * DatePickerDialog or TimePicker dialog or shift the date by one day. The chosen values pass
 * through updateStartDate, updateEndDate, setSelectedTimeFrom or setSelectedTimeTo, which change
 * the held interval in place and post it back. intervalObserver then runs refreshViews, which
 * rewrites the labels and rotates the clock hands.
 */
package com.mitanix.baseapp.ui.view.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.mitanix.base.device.extension.formatLocalShortTime
import com.mitanix.base.device.extension.formatMediumDate
import com.mitanix.base.device.extension.isSameDay
import com.mitanix.base.device.extension.isToday
import com.mitanix.base.device.extension.isTomorrow
import com.mitanix.base.device.extension.roundMinutesTo15
import app.ui.dialog.DialogHost
import com.mitanix.base.device.extension.safeLet
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import ui.extensions.setVisibleOrGone
import eu.dralania.swp.park125.R.drawable as DrawableIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.string as StringIds
import eu.dralania.swp.park125.R.style as StyleIds
import eu.dralania.swp.park125.R.styleable as StyleableIds

/**
 * SetTextI18n is suppressed because refreshViews builds the date labels by joining strings.
 */
@SuppressLint("SetTextI18n")
class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The one interval that every update method changes in place and posts back to the same
     * LiveData.
     */
    private var liveInterval: MutableLiveData<MutableInterval>? = null
    /**
     * A source that is null, or that holds false, lets the date controls act; a true or empty
     * value blocks them.
     */
    private var fetchingData: MutableLiveData<Boolean>? = null
    private var multiDayAllowed: Boolean = false
    private var dateClickable: Boolean = true
    /**
     * The number of days ahead of today that the date dialog allows; null means the dialog sets no
     * upper bound.
     */
    private var daysAheadLimit: Int? = null
    /**
     * A single kept instance, so the exact observer that was added can later be removed.
     */
    private val intervalObserver = Observer<MutableInterval> { refreshViews(it) }

    /**
     * Views are looked up on first access and then cached, so no view may be read before init
     * inflates the layout; the listener wiring only works because it comes after the inflate.
     */
    private val layoutTimeFrom: ConstraintLayout by lazy { findViewById(ResourceIds.layout_time_from) }
    private val layoutTimeTo: ConstraintLayout by lazy { findViewById(ResourceIds.layout_time_to) }

    private val txtSelectedDateFrom: TextView by lazy { findViewById(ResourceIds.txt_selected_date_from) }
    private val txtSelectedDateTo: TextView by lazy { findViewById(ResourceIds.txt_selected_date_to) }

    private val imgDateFromLeftArrow: ImageView by lazy { findViewById(ResourceIds.img_date_from_left_arrow) }
    private val imgDateFromRightArrow: ImageView by lazy { findViewById(ResourceIds.img_date_from_right_arrow) }

    private val imgDateToLeftArrow: ImageView by lazy { findViewById(ResourceIds.img_date_to_left_arrow) }
    private val imgDateToRightArrow: ImageView by lazy { findViewById(ResourceIds.img_date_to_right_arrow) }

    private val imgTimeStartIcon: FrameLayout by lazy { findViewById(ResourceIds.img_time_start_icon) }
    private val imgTimeToIcon: FrameLayout by lazy { findViewById(ResourceIds.img_time_to_icon) }

    private val txtSelectedTimeFrom: TextView by lazy { findViewById(ResourceIds.txt_selected_time_from) }
    private val txtSelectedTimeTo: TextView by lazy { findViewById(ResourceIds.txt_selected_time_to) }

    private val imgTimeStartHourArrow: ImageView by lazy { findViewById(ResourceIds.img_time_start_hour_arrow) }
    private val imgTimeStartMinuteArrow: ImageView by lazy { findViewById(ResourceIds.img_time_start_minute_arrow) }

    private val imgTimeToHourArrow: ImageView by lazy { findViewById(ResourceIds.img_time_to_hour_arrow) }
    private val imgTimeToMinuteArrow: ImageView by lazy { findViewById(ResourceIds.img_time_to_minute_arrow) }


    private val txtWarningLabel: TextView by lazy { findViewById(ResourceIds.txt_warning_label) }

    init {
        //get styleable stuff
        val typedArray = context.obtainStyledAttributes(attrs,
            StyleableIds.DateTimePicker, defStyle, StyleIds.Theme_Swp)

        typedArray.getBoolean(StyleableIds.DateTimePicker_dayMode, true)

        // After recycle the TypedArray goes back to the pool and must not be read again.
        typedArray.recycle()

        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            LayoutIds.view_date_time_picker, this, true
        )

        //add on click listener
        txtSelectedDateFrom.setOnClickListener(this::onSelectFromDateClick)
        txtSelectedDateTo.setOnClickListener(this::onSelectToDateClick)

        imgDateFromLeftArrow.setOnClickListener(this::onFromLeftArrowClick)
        imgDateFromRightArrow.setOnClickListener(this::onFromRightArrowClick)
        imgDateToLeftArrow.setOnClickListener(this::onToLeftArrowClick)
        imgDateToRightArrow.setOnClickListener(this::onToRightArrowClick)

        // The start-time dialog opens from both the surrounding layout and the text, so a tap
        // anywhere on the area works.
        listOf(layoutTimeFrom, txtSelectedTimeFrom)
            .forEach { it.setOnClickListener(this::onTimeFromClick) }

        listOf(layoutTimeTo, txtSelectedTimeTo)
            .forEach { it.setOnClickListener(this::onTimeToClick) }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever ignores a second add of the same observer to the same LiveData, so a
        // source already observed through setDataSources is not observed twice.
        liveInterval?.observeForever(intervalObserver)
    }

    override fun onDetachedFromWindow() {
        // Removing the observer keeps the LiveData from holding on to this view after it leaves
        // the window.
        liveInterval?.removeObserver(intervalObserver)
        super.onDetachedFromWindow()
    }

    /**
     * Moves both ends of the interval to the given day and keeps their times; month is 1-based, as
     * the date dialog and the arrows pass it.
     */
    private fun updateStartDate(year: Int, month: Int, dayOfMonth: Int){
        // The interval is changed at once and the same object is posted; LiveData notifies
        // observers on every post even when the reference is unchanged, and that notice runs
        // refreshViews.
        liveInterval?.let { live ->
            live.postValue(live.value?.also { interval ->
                val newStart = interval.start?.run {
                    withYear(year)
                        .withMonthOfYear(month)
                        .withDayOfMonth(dayOfMonth)
                }
                // An end whose hour is 0 also moves one day further, so an end at midnight stays
                // at the close of the chosen day: start 10:00 and end 00:00, picking day D, gives
                // D 10:00 to D+1 00:00.
                val newEnd = interval.end?.run {
                    withYear(year)
                        .withMonthOfYear(month)
                        .withDayOfMonth(dayOfMonth)
                        .plusDays(if (interval.end.hourOfDay != 0) 0 else 1)
                }
                // Joda's setStart and setEnd each throw if the interval would end before it
                // starts. When the new end lies after the current start, the end is set first;
                // otherwise the start is set first.
                if (newStart != null && newEnd?.isAfter(interval.start) == true){
                    interval.setEnd(newEnd)
                    interval.setStart(newStart)
                }
                else{
                    interval.setStart(newStart)
                    interval.setEnd(newEnd)
                }
            })
        }
    }

    /**
     * Same day shift as updateStartDate, but reached from the end-date controls; the start is
     * still moved to the chosen day.
     */
    private fun updateEndDate(year: Int, month: Int, dayOfMonth: Int){
        liveInterval?.let { live ->
            live.postValue(live.value?.also { interval ->
                val newEnd = interval.end?.run {
                    withYear(year)
                        .withMonthOfYear(month)
                        .withDayOfMonth(dayOfMonth)
                        .plusDays(if (interval.end.hourOfDay == 0) 1 else 0)
                }
                val newStart = interval.start?.run {
                    withYear(year)
                        .withMonthOfYear(month)
                        .withDayOfMonth(dayOfMonth)
                }
                // If the current start is not before the new end, the move goes backwards and the
                // start must change first; otherwise the end goes first so each single setter
                // stays valid.
                if (!interval.start.isBefore(newEnd)){
                    interval.setStart(newStart)
                    interval.setEnd(newEnd)
                }
                else{
                    interval.setEnd(newEnd)
                    interval.setStart(newStart)
                }
            })
        }
    }

    /**
     * The callback gets the given DateTime with only its hour and minute replaced, so the date
     * part stays the same.
     */
    private fun showTimePickerDialog(time: DateTime, onTimeSetCallback: (DateTime) -> Unit) {
        val context = context
        val title = context.getString(StringIds.select_time)
        val positive: Triple<String, Int, (DialogHost?) -> Unit> = Triple(context.getString(StringIds.global_action_ok), DrawableIds.ic_dialog_ok) { timePickerDialog: DialogHost? ->
            val view =  timePickerDialog?.getView()

            // The dialog's view is searched for the id given to the picker below; that is how the
            // OK button reads the picker's values.
            val timepicker = view?.findViewById<View>(ResourceIds.time_picker) as? TimePicker
            safeLet(
                timepicker?.currentHour,
                timepicker?.currentMinute
            ) { hour: Int, minute: Int ->
                time.withHourOfDay(hour)?.withMinuteOfHour(minute)?.let { newTime ->
                    onTimeSetCallback(newTime)
                    // The dialog is dismissed only after the callback has received the new time.
                    timePickerDialog?.dismiss()
                }
            }
        }
        val negative: Triple<String, Int, (DialogHost?) -> Unit> = Triple(context.getString(StringIds.global_action_cancel), DrawableIds.ic_dialog_cancel) { timePickerDialog: DialogHost? ->
            timePickerDialog?.dismiss()
        }
        val timePicker = context?.let {
            TimePicker(it).apply {
                // This id must match the one the OK handler looks up.
                id = ResourceIds.time_picker
                currentHour = time.hourOfDay
                currentMinute = time.minuteOfHour
                // The picker uses 12- or 24-hour display according to the device setting.
                setIs24HourView(DateFormat.is24HourFormat(getContext()))

                // Each change passes through snapMinute, so the minute moves in quarter-hour
                // steps.
                setOnTimeChangedListener { picker, hourOfDay, minute ->
                    snapMinute(picker, hourOfDay, minute)
                }
            }
        }


        val dialog = context.createContextDialog(
            title,
            null,
            true,
            positiveButton = positive,
            contentView = timePicker,
            negativeButton = negative
        )
        dialog.show()
    }

    /**
     * Minutes already on a quarter hour are left alone; any other value is replaced by
     * roundMinutesTo15.
     */
    private fun snapMinute(picker: TimePicker, hourOfDay: Int, minute: Int) {
        when (minute){
            0,15,30,45 -> {}
            else ->  {
                // Setting currentMinute fires the time-changed listener again; if the rounded
                // value is 0, 15, 30 or 45, that second call stops at the first branch.
                picker.currentMinute = roundMinutesTo15(minute)
            }
        }
    }

    /**
     * Sets the start to the picked time and moves the end one hour after it.
     */
    private fun setSelectedTimeFrom(time: DateTime){
        liveInterval?.let { live ->
            live.postValue(live.value?.also { interval ->
                // Both ends are set in one call: Joda's MutableInterval checks each setter's pair.
                var end = interval.end
                // The end is reset unless the picked time equals the current end exactly; in that
                // case the interval becomes zero length with start equal to end.
                if (time.isBefore(interval.end) or time.isAfter(interval.end)) {

                    val increasedTime = time.plusHours(1)
                    if (increasedTime.isSameDay(time)){
                        end = time.plusHours(1)
                    } else {
                        // When isSameDay reports false for the time one hour later, for example
                        // 23:15 to 00:15, the end is clamped to 23:45 on the start's day. A start
                        // of 23:45 then yields a zero-length interval.
                        end = time.withHourOfDay(23).withMinuteOfHour(45)
                    }

                }
                interval.setInterval(time, end)
            })
        }
    }

    /**
     * Mirror of setSelectedTimeFrom: sets the end to the picked time and moves the start one hour
     * before it.
     */
    private fun setSelectedTimeTo(time: DateTime){
        liveInterval?.let { live ->
            live.postValue(live.value?.also { interval ->
                var start = interval.start
                // The start is reset unless it equals the picked time exactly.
                if (interval.start.isBefore(time) or interval.start.isAfter(time)) {

                    val decreasedTime = time.minusHours(1)
                    if (decreasedTime.isSameDay(time)){
                        start = time.minusHours(1)
                    }
                    else {
                        // When an hour earlier falls on another day per isSameDay, for example an
                        // end at 00:30, the start is clamped to 00:00 of the end's day.
                        start = time.withHourOfDay(0).withMinuteOfHour(0)
                    }

                }
                interval.setInterval(start, time)
            })
        }
    }

    /**
     * Adds "today" or "tomorrow" before the medium date when it applies. The hour hand turns twice
     * a day: 15:30 is 930 minutes, 930/720*360 = 465 degrees, which shows the same as 105 degrees,
     * or 3:30 on a 12-hour dial. The minute hand turns once an hour: 30 minutes gives 180 degrees.
     */
    private fun refreshViews(interval: MutableInterval) {

        val from = interval.start
        val dayFrom = when {
            from.isToday() -> context.getString(StringIds.today) //today
            from.isTomorrow() -> context.getString(StringIds.tomorrow) //tomorrow
            else -> null
        }

        txtSelectedDateFrom.text = (dayFrom?.let { "$it " } ?: "") + from.formatMediumDate()
        txtSelectedTimeFrom.text = from.toLocalTime().formatLocalShortTime()


        val to = interval.end
        val dayTo = when {
            to.isToday() -> context.getString(StringIds.today) //today
            to.isTomorrow() -> context.getString(StringIds.tomorrow) //tomorrow
            else -> null
        }

        txtSelectedDateTo.text = (dayTo?.let { "$it " } ?: "") + to.formatMediumDate()
        txtSelectedTimeTo.text = to.toLocalTime().formatLocalShortTime()


        //2 revolutions per day, 360 degrees per rev
        imgTimeStartHourArrow.setRotation(
            ((from.minuteOfDay.toFloat() % 1440) / (1440 / 2)) * 360
        )

        //1 revolution per hour
        imgTimeStartMinuteArrow.setRotation(
            (from.minuteOfHour  / 60f) * 360
        )

        //2 revolutions per day, 360 degrees per rev
        imgTimeToHourArrow.setRotation(
            ((to.minuteOfDay.toFloat() % 1440) / (1440 / 2)) * 360
        )

        //1 revolution per hour
        imgTimeToMinuteArrow.setRotation(
            (to.minuteOfHour  / 60f) * 360
        )

    }



    /**
     * A non-null text shows the warning and hides both time areas; null hides the warning and
     * restores them.
     */
    fun setWarning(text: String?){

        txtWarningLabel.text = text
        txtWarningLabel.setVisibleOrGone(text != null)
        listOf( layoutTimeFrom, layoutTimeTo).forEach {
            it.setVisibleOrGone(text == null)
        }
        // The end-date text returns only when multi-day is allowed, so this reads the flag that
        // setDataSources last set.
        listOf( txtSelectedDateTo).forEach {
            it.setVisibleOrGone(multiDayAllowed and (text == null))
        }
    }

    /**
     * Sets up the data sources and starts observing the selected interval.
     *
     * @param selectedDateDataSource the selected interval, updated by this view
     * @param fetchingDataSource date changes are only allowed while this is null or holds false
     */
    fun setDataSources(
        selectedDateDataSource: MutableLiveData<MutableInterval>,
        fetchingDataSource: MutableLiveData<Boolean>?,
        isMultiDayAllowed: Boolean,
        isTimeClickable: Boolean = true,
        isDateClickable: Boolean = true,
        daysAheadAmountLimitation: Int?=null
    ) {
        // Removes the observer from the old source first, so a replaced LiveData no longer drives
        // this view.
        liveInterval?.removeObserver(intervalObserver)
        liveInterval = selectedDateDataSource
        fetchingData = fetchingDataSource
        multiDayAllowed = isMultiDayAllowed
        dateClickable = isDateClickable
        daysAheadLimit = daysAheadAmountLimitation

        // Runs after init has attached the click listeners, which mark views clickable, so the
        // false value set here takes effect.
        txtSelectedDateFrom.isClickable = dateClickable
        txtSelectedDateTo.apply {
            setVisibleOrGone(multiDayAllowed)
            isClickable = dateClickable
        }

        listOf(
            txtSelectedDateTo,
            imgDateToLeftArrow,
            imgDateToRightArrow
        ).forEach { it.setVisibleOrGone(multiDayAllowed) }

        // This only changes the clickable flags; the time handlers do not check fetchingData.
        listOf(
            layoutTimeFrom,
            layoutTimeTo,
            txtSelectedTimeFrom,
            txtSelectedTimeTo
        ).forEach { it.isClickable = isTimeClickable }

        // observeForever delivers a value the source already holds right away, so the labels fill
        // in at once, whether or not the view is attached.
        liveInterval?.observeForever(intervalObserver)

    }

    /**
     * Shows a native android date picker dialog for the start or end date.
     * Days before today, and days past the days-ahead limit if one is set,
     * are not selectable.
     */
    private fun showDatePickerDialog(isStartDate: Boolean) {

        val context = context

        // The start or end of the current interval is used as the dialog's initial date.
        val selectedDate = liveInterval?.value?.let{ interval ->
            if (isStartDate) interval.start else interval.end
        }
        // The block receives a non-null Context and DateTime.
        safeLet(context, selectedDate){ safeContext: Context, safeSelectedDate: DateTime ->

            DatePickerDialog(
                safeContext,
                { _,y,m,day ->
                    if (isStartDate)
                        // DatePickerDialog months are 0-based and Joda's are 1-based, hence +1
                        // here and -1 for the initial month below.
                        updateStartDate(y, m + 1, day)
                    else updateEndDate(y, m + 1, day)

                },
                safeSelectedDate.year,
                safeSelectedDate.monthOfYear - 1,
                safeSelectedDate.dayOfMonth
            ).run {
                // Days before the start of today cannot be picked.
                datePicker.minDate = DateTime.now().withTimeAtStartOfDay().millis
                if (daysAheadLimit != null) {
                    // The upper bound is the start of the day daysAheadLimit days from now; for
                    // example, 7 allows picks up to one week ahead.
                    datePicker.maxDate = DateTime.now().plusDays(daysAheadLimit!!).withTimeAtStartOfDay().millis
                }
                show()
            }
        }
    }

    private fun onSelectFromDateClick(view: View) {
        // Date changes are blocked while fetchingData holds true or has no value.
        if ((fetchingData == null) || (fetchingData?.value == false)) {
           showDatePickerDialog(true)
        }
    }

    private fun onSelectToDateClick(view: View) {
        if ((fetchingData == null) || (fetchingData?.value == false)) {
            showDatePickerDialog(false)
        }
    }

    private fun onFromLeftArrowClick(view: View) {
        if ((fetchingData == null) || (fetchingData?.value == false)) {
            // Shifts by one day from the current start; updateStartDate then moves the end to that
            // day as well. No minDate or maxDate applies here.
            liveInterval?.value?.start?.minusDays(1)?.also {
                updateStartDate(it.year, it.monthOfYear, it.dayOfMonth)
            }
        }
    }

    private fun onFromRightArrowClick(view: View) {
        if ((fetchingData == null) || (fetchingData?.value == false)) {
            liveInterval?.value?.start?.plusDays(1)?.also {
                updateStartDate(it.year, it.monthOfYear, it.dayOfMonth)
            }
        }
    }

    private fun onToLeftArrowClick(view: View) {
        if ((fetchingData == null) || (fetchingData?.value == false)) {
            // Shifts from the current end, and updateEndDate moves the start to the same day.
            liveInterval?.value?.end?.minusDays(1)?.also {
                updateEndDate(it.year, it.monthOfYear, it.dayOfMonth)
            }
        }
    }

    private fun onToRightArrowClick(view: View) {
        if ((fetchingData == null) || (fetchingData?.value == false)) {
            liveInterval?.value?.end?.plusDays(1)?.also {
                updateEndDate(it.year, it.monthOfYear, it.dayOfMonth)
            }
        }
    }

    private fun onTimeFromClick(view: View){
        // Throws a NullPointerException unless setDataSources has supplied an interval with a
        // value; the same applies to the end-time handler.
        showTimePickerDialog(liveInterval?.value?.start!!){
            setSelectedTimeFrom(it)
        }
    }

    private fun onTimeToClick(view: View){
        showTimePickerDialog(liveInterval?.value?.end!!){
            setSelectedTimeTo(it)
        }
    }

}
