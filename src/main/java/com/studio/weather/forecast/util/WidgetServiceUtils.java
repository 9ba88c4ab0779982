/*
 * Maps weather summary codes, precipitation types, moon-phase fractions, UV values and wind
 * bearings to drawable resource ids or localized strings for widget display. The summary-code
 * methods switch on lowercase hyphenated codes such as "clear-day", and for a few conditions they
 * split day from night by an hour of 6 through 18. getHourOfDay and getCurrentHour produce that
 * hour from a WeatherEntity timestamp shifted by getOffsetMillis. Every text method except
 * getUvIndexLabel guards a null Context, returning an empty string or its input unchanged.
 * localizeSummary sends readable English summaries through the private translateSummary,
 * optionally phrase by phrase around " and ".
 */
package com.studio.weather.forecast.util;

import android.content.Context;

import com.storevn.weather.forecast.prp.R;
import com.studio.weathersdk.models.weather.WeatherEntity;

import common.utils.Logger;

import java.util.Random;

/**
 * Utility methods to get backgrounds, icons and texts based on weather condition.
 */
public class WidgetServiceUtils {

    /**
     * Each background array holds exactly three ids, so pickBackground's random index of 0, 1 or 2
     * always lands inside it; growing an array needs the bound in pickBackground raised to match.
     */
    private static final Integer[] clearDayBackgrounds = {R.drawable.bg_clear_day,
            R.drawable.bg_clear_day_1, R.drawable.bg_clear_day_2};

    private static final Integer[] clearNightBackgrounds = {R.drawable.bg_clear_night,
            R.drawable.bg_clear_night_1, R.drawable.bg_clear_night_2};

    private static final Integer[] cloudyDayBackgrounds = {R.drawable.bg_cloudy_day,
            R.drawable.bg_cloudy_day_1, R.drawable.bg_cloudy_day_2};

    private static final Integer[] cloudyNightBackgrounds = {R.drawable.bg_cloudy_night,
            R.drawable.bg_cloudy_night_1, R.drawable.bg_cloudy_night_2};

    private static final Integer[] partlyCloudyDayBackgrounds = {R.drawable.bg_partly_cloudy_day,
            R.drawable.bg_partly_cloudy_day_1, R.drawable.bg_partly_cloudy_day_2};

    private static final Integer[] partlyCloudyNightBackgrounds = {R.drawable.bg_partly_cloudy_night,
            R.drawable.bg_partly_cloudy_night_1, R.drawable.bg_partly_cloudy_night_2};

    private static final Integer[] fogBackgrounds = {R.drawable.bg_fog,
            R.drawable.bg_fog_1, R.drawable.bg_fog_2};

    private static final Integer[] rainBackgrounds = {R.drawable.bg_rain,
            R.drawable.bg_rain_1, R.drawable.bg_rain_2};

    /**
     * Here the plain bg_wind_day sits last, so index 2 rather than 0 selects it; the order only
     * decides which index maps to which image.
     */
    private static final Integer[] windBackgrounds = {R.drawable.bg_wind_day_1,
            R.drawable.bg_wind_day_2, R.drawable.bg_wind_day};

    /**
     * The sleet and snow arrays repeat one drawable three times, so the random index never changes
     * their result; pickBackground picks between day and night by hour instead.
     */
    private static final Integer[] sleetDayBackgrounds = {R.drawable.bg_sleet_day,
            R.drawable.bg_sleet_day, R.drawable.bg_sleet_day};

    private static final Integer[] sleetNightBackgrounds = {R.drawable.bg_sleet_night,
            R.drawable.bg_sleet_night, R.drawable.bg_sleet_night};

    private static final Integer[] snowDayBackgrounds = {R.drawable.bg_snow_day,
            R.drawable.bg_snow_day, R.drawable.bg_snow_day};

    private static final Integer[] snowNightBackgrounds = {R.drawable.bg_snow_night,
            R.drawable.bg_snow_night, R.drawable.bg_snow_night};

    /**
     * bg_thunderstorm fills indexes 0 and 2, so it is picked about two times in three and
     * bg_thunderstorm_1 one time in three.
     */
    private static final Integer[] thunderstormBackgrounds = {R.drawable.bg_thunderstorm,
            R.drawable.bg_thunderstorm_1, R.drawable.bg_thunderstorm};

    /**
     * Get the drawable for the given summary. A random index adds variation in the
     * choice of drawable.
     *
     * @param summary The summary that describes the day's weather.
     * @param hour The hour to determine night or day
     * @return The resource id for the appropriate drawable
     */
    public static int pickBackground(String summary, int hour) {
        // Null becomes the empty string because a switch on a null String throws
        // NullPointerException; the empty string then reaches the default branch.
        if (summary == null) {
            summary = "";
        }

        // A new Random on each call makes every pick independent, so repeated calls with the same
        // summary and hour can return different drawables.
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, matching the three-entry arrays.
        int randomInt = random.nextInt(3);

        if (randomInt > 2) {
            randomInt = 2;
        }

        // Clear and partly-cloudy codes carry day or night in the code itself, while snow, sleet
        // and cloudy have a single code and are split by hour below.
        switch (summary) {
            case "clear-day":
                return clearDayBackgrounds[randomInt];

            case "clear-night":
                return clearNightBackgrounds[randomInt];

            case "rain":
                return rainBackgrounds[randomInt];

            case "snow":
                // Hours 6 through 18 count as day: hour 18 gives the day image, while hour 19 or
                // hour 5 gives the night image. getBackground and getWeatherImage use the same
                // window, so change all three together.
                if (hour >= 6 && hour < 19) {
                    return snowDayBackgrounds[randomInt];
                } else {
                    return snowNightBackgrounds[randomInt];
                }

            case "sleet":
                if (hour >= 6 && hour < 19) {
                    return sleetDayBackgrounds[randomInt];
                } else {
                    return sleetNightBackgrounds[randomInt];
                }

            case "wind":
                return windBackgrounds[randomInt];

            case "fog":
                return fogBackgrounds[randomInt];

            case "cloudy":
                if (hour >= 6 && hour < 19) {
                    return cloudyDayBackgrounds[randomInt];
                } else {
                    return cloudyNightBackgrounds[randomInt];
                }

            case "partly-cloudy-day":
                return partlyCloudyDayBackgrounds[randomInt];

            case "partly-cloudy-night":
                return partlyCloudyNightBackgrounds[randomInt];

            // Hail and tornado have one image each and skip the random index.
            case "hail":
                return R.drawable.bg_hail;

            case "thunderstorm":
                return thunderstormBackgrounds[randomInt];

            case "tornado":
                return R.drawable.bg_tornado;

            // Any unrecognised code, including the empty string from a null summary, gets the
            // splash image.
            default:
                return R.drawable.bg_splash;
        }
    }

    /**
     * Fixed-choice counterpart of pickBackground: each code maps to one drawable, with the same
     * hour window for cloudy, sleet and snow. Unknown codes fall out of the switch to
     * bg_dark_widget rather than the splash image.
     */
    public static int getBackground(String summary, int hour) {

        if (summary == null) {
            summary = "";
        }

        switch (summary) {
            case "cloudy":
                if (hour >= 6 && hour < 19) {
                    return R.drawable.bg_cloudy_day_1;
                } else {
                    return R.drawable.bg_cloudy_night;
                }

            case "partly-cloudy-night":
                return R.drawable.bg_partly_cloudy_night;

            case "partly-cloudy-day":
                return R.drawable.bg_partly_cloudy_day_1;

            case "clear-night":
                return R.drawable.bg_clear_night_1;

            case "clear-day":
                return R.drawable.bg_clear_day;

            case "rain":
                return R.drawable.bg_rain_1;

            case "thunderstorm":
                return R.drawable.bg_thunderstorm;

            case "fog":
                return R.drawable.bg_fog_2;

            // With no else here, a night hour skips the day return and reaches the night drawable
            // below; the case ends in a return, so it never runs on into the snow case.
            case "sleet":
                if (hour >= 6 && hour < 19) {
                    return R.drawable.bg_sleet_day;
                }

                return R.drawable.bg_sleet_night;

            case "snow":
                if (hour >= 6 && hour < 19) {
                    return R.drawable.bg_snow_day;
                }

                return R.drawable.bg_snow_night;

            case "wind":
                return R.drawable.bg_wind_day_1;

            case "hail":
                return R.drawable.bg_hail;

            case "tornado":
                return R.drawable.bg_tornado;
        }

        // Reached by any code with no case, since the switch has no default.
        return R.drawable.bg_dark_widget;
    }

    /**
     * Only snow and sleet give the snow icon; a null or empty type, a null context and every other
     * type give the rain icon. The context is checked for null but never read.
     */
    public static int getPrecipIcon(Context context, String precipType) {

        if (context == null) {
            return R.drawable.ic_chance_of_rain;
        }

        if (precipType == null || precipType.isEmpty()) {
            return R.drawable.ic_chance_of_rain;
        }

        if (precipType.equals("snow") || precipType.equals("sleet")) {
            return R.drawable.ic_chance_of_snow;
        }

        return R.drawable.ic_chance_of_rain;
    }

    /**
     * Unlike getPrecipIcon, a null context yields an empty string here, because the labels load
     * from resources. Snow and sleet each get their own label, and a null, empty or unknown type
     * reads as rain.
     */
    public static String getPrecipSummary(Context context, String precipType) {

        if (context == null) {
            return "";
        }

        if (precipType == null || precipType.isEmpty()) {
            return context.getString(R.string.summary_rain);
        }

        if (precipType.equals("snow")) {
            return context.getString(R.string.summary_snow);
        } else if (precipType.equals("sleet")) {
            return context.getString(R.string.summary_sleet);
        }

        return context.getString(R.string.summary_rain);
    }

    /**
     * Takes the entity's offset as hours and converts it to milliseconds, narrowed to int: an
     * offset of 7 gives 7 * 3,600,000 = 25,200,000. A null entity means no shift, so 0.
     */
    public static int getOffsetMillis(WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            return 0;
        }

        return (int) (weatherEntity.getOffset() * 60 * 60 * 1000);
    }

    /**
     * Get a random background from the available backgrounds
     *
     * @return The resource id for the appropriate drawable
     */
    public static int getRandomBackground() {
        // The table has 27 entries, indexes 0 to 26, which matches the bound passed to nextInt
        // below; adding or removing an entry means changing that bound too.
        int[] backgroundRes = new int[]{R.drawable.bg_clear_night,
                R.drawable.bg_clear_day_1, R.drawable.bg_clear_day_2,
                R.drawable.bg_cloudy_day,
                R.drawable.bg_cloudy_day_1, R.drawable.bg_cloudy_day_2,
                R.drawable.bg_clear_night_1, R.drawable.bg_clear_night_2,
                R.drawable.bg_cloudy_night, R.drawable.bg_partly_cloudy_day,
                R.drawable.bg_partly_cloudy_day_1, R.drawable.bg_partly_cloudy_day_2,
                R.drawable.bg_partly_cloudy_night, R.drawable.bg_partly_cloudy_night_1,
                R.drawable.bg_partly_cloudy_night, R.drawable.bg_fog, R.drawable.bg_fog_1,
                R.drawable.bg_rain, R.drawable.bg_rain_1, R.drawable.bg_rain_2,
                R.drawable.bg_wind_day, R.drawable.bg_wind_day_1, R.drawable.bg_wind_day_2,
                R.drawable.bg_sleet_day, R.drawable.bg_sleet_night,
                R.drawable.bg_snow_day, R.drawable.bg_snow_night,
        };
        Random random = new Random();
        // nextInt(27) returns 0 through 26, and each of these is a valid index into the 27-entry
        // table.
        int number = random.nextInt(27);
        if (number < 27)
            return backgroundRes[number];
        else
            return R.drawable.bg_clear_day;
    }

    /**
     * Maps a summary code to a small icon. Rain and hail share one icon, and an unknown or null
     * code gets the partly-cloudy-day icon.
     */
    public static int getWeatherIcon(String summary, int hour) {

        if (summary == null) {
            summary = "";
        }

        switch (summary) {
            case "clear-day":
                return R.drawable.ic_sun;

            case "clear-night":
                return R.drawable.ic_night;

            case "rain":
            case "hail":
                return R.drawable.ic_rain;

            case "snow":
                return R.drawable.ic_snow;

            case "sleet":
                return R.drawable.ic_sleet;

            case "wind":
                return R.drawable.ic_wind;

            case "fog":
                return R.drawable.ic_fog;

            // Cloudy uses one icon for both day and night, unlike the background and image
            // helpers.
            case "cloudy":
                return R.drawable.ic_cloudy;

            case "partly-cloudy-day":
                return R.drawable.ic_partly_cloudy_day;

            case "partly-cloudy-night":
                return R.drawable.ic_partly_cloudy_night;

            case "thunderstorm":
                return R.drawable.thunderstorm_color;

            case "tornado":
                return R.drawable.ic_tornado;
        }

        return R.drawable.ic_partly_cloudy_day;
    }

    /**
     * Maps a summary code to a larger condition image. Only cloudy depends on the hour, with 6
     * through 18 as day, and unknown codes get the generic cloudy image.
     */
    public static int getWeatherImage(String summary, int hour) {

        if (summary == null) {
            summary = "";
        }

        switch (summary) {
            case "clear-day":
                return R.drawable.sun;

            case "clear-night":
                return R.drawable.clear_night;

            case "rain":
                return R.drawable.rain;

            case "snow":
                return R.drawable.snow;

            case "sleet":
                return R.drawable.sleet;

            case "wind":
                return R.drawable.windy;

            case "fog":
                return R.drawable.fog;

            case "cloudy":
                if (hour >= 6 && hour < 19) {
                    return R.drawable.cloudy_day;
                } else {
                    return R.drawable.cloudy_night;
                }

            case "partly-cloudy-day":
                return R.drawable.partly_day;

            case "partly-cloudy-night":
                return R.drawable.partly_night;

            case "thunderstorm":
                return R.drawable.thunderstorm;

            case "tornado":
                return R.drawable.tornado;

            case "hail":
                return R.drawable.hail;
        }

        return R.drawable.cloudy;
    }

    /**
     * Buckets a phase fraction: exactly 0, 0.25, 0.5, 0.75 and 1.0 name the principal phases, and
     * the open intervals between them name the in-between ones; 0.3, for example, lies in (0.25,
     * 0.5) and reads as waxing gibbous. Values below 0, above 1, or NaN match no branch and leave
     * the empty string, as a null context does.
     */
    public static String getMoonPhaseName(double moonPhaseValue, Context context) {

        if (context == null) {
            return "";
        }

        String moonPhase = "";

        // The exact equality tests mean 0.2500001 reads as waxing gibbous, not first quarter; a
        // named quarter phase appears only when the data supplies the exact value.
        if (moonPhaseValue == 0.0) {
            moonPhase = context.getString(R.string.moon_phase_new_moon);

        } else if (0 < moonPhaseValue && moonPhaseValue < 0.25) {
            moonPhase = context.getString(R.string.moon_phase_waxing_crescent);

        } else if (moonPhaseValue == 0.25) {
            moonPhase = context.getString(R.string.moon_phase_first_quarter);

        } else if (0.25 < moonPhaseValue && moonPhaseValue < 0.5) {
            moonPhase = context.getString(R.string.moon_phase_waxing_gibbous);

        } else if (moonPhaseValue == 0.5) {
            moonPhase = context.getString(R.string.moon_phase_full_moon);

        } else if (0.5 < moonPhaseValue && moonPhaseValue < 0.75) {
            moonPhase = context.getString(R.string.moon_phase_waning_gibbous);

        } else if (moonPhaseValue == 0.75) {
            moonPhase = context.getString(R.string.moon_phase_third_quarter);

        } else if (0.75 < moonPhaseValue && moonPhaseValue < 1.0) {
            moonPhase = context.getString(R.string.moon_phase_waning_crescent);

        } else if (moonPhaseValue == 1.0) {
            // 1.0 has its own label, separate from 0.0, while getMoonPhaseDrawable draws both with
            // moon_8.
            moonPhase = context.getString(R.string.moon_phase_dark_moon);

        }

        return moonPhase;
    }

    /**
     * Translates one English summary phrase into a localized string by exact, case-sensitive
     * match, and returns a phrase with no matching case unchanged. Any exception, including the
     * NullPointerException a null summary raises in the switch, is logged and the result becomes
     * the empty string. A null context returns the input as is.
     */
    private static String translateSummary(String summary, Context context) {

        if (context == null) {
            return summary;
        }

        try {
            switch (summary) {
                case "Clear":
                    summary = context.getString(R.string.summary_clear);
                    break;
                case "Overcast":
                    summary = context.getString(R.string.summary_overcast);
                    break;
                // Whole-phrase entries containing " and " are reached only when localizeSummary
                // runs with translateByPart false; otherwise the text is split at " and " first
                // and each half is matched on its own.
                case "Humid and Overcast":
                    summary = context.getString(R.string.summary_humid_and_overcast);
                    break;
                case "Rain":
                    summary = context.getString(R.string.summary_rain);
                    break;
                case "Partly Cloudy":
                    summary = context.getString(R.string.summary_partly_cloudy);
                    break;
                case "Mostly Cloudy":
                    summary = context.getString(R.string.summary_mostly_cloudy);
                    break;
                case "Drizzle":
                    summary = context.getString(R.string.summary_drizzle);
                    break;
                case "Light Rain":
                    summary = context.getString(R.string.summary_light_rain);
                    break;
                case "Heavy Rain":
                    summary = context.getString(R.string.summary_heavy_rain);
                    break;
                case "Breezy":
                    summary = context.getString(R.string.summary_breezy);
                    break;
                case "Rain and Breezy":
                    summary = context.getString(R.string.summary_rain_and_breezy);
                    break;
                case "Humid and Partly Cloudy":
                    summary = context.getString(R.string.summary_humid_and_partly_cloudy);
                    break;
                case "Breezy and Partly Cloudy":
                    summary = context.getString(R.string.summary_breezy_and_partly_cloudy);
                    break;
                case "Mostly Sunny":
                    summary = context.getString(R.string.summary_mostly_sunny);
                    break;
                case "Partly Sunny":
                    summary = context.getString(R.string.summary_partly_sunny);
                    break;
                case "Haze":
                    summary = context.getString(R.string.summary_haze);
                    break;
                case "Showers":
                    summary = context.getString(R.string.summary_showers);
                    break;
                case "Thunderstorm":
                    summary = context.getString(R.string.summary_thunderstorm);
                    break;
                case "Sandstorm":
                    summary = context.getString(R.string.summary_sandstorm);
                    break;
                case "Snowstorm":
                    summary = context.getString(R.string.summary_snowstorm);
                    break;
                case "Tornadoes":
                    summary = context.getString(R.string.summary_tornadoes);
                    break;
                case "Blizzard":
                    summary = context.getString(R.string.summary_blizzard);
                    break;
                case "Mist":
                    summary = context.getString(R.string.summary_mist);
                    break;
                case "Drought":
                    summary = context.getString(R.string.summary_drought);
                    break;
                case "Wildfire":
                    summary = context.getString(R.string.summary_wildfire);
                    break;
                case "Avalanche":
                    summary = context.getString(R.string.summary_avalanche);
                    break;
                case "Dust":
                    summary = context.getString(R.string.summary_dust);
                    break;
                case "Smoky":
                    summary = context.getString(R.string.summary_smoky);
                    break;
                case "Blustery":
                    summary = context.getString(R.string.summary_blustery);
                    break;
                case "Humid":
                    summary = context.getString(R.string.summary_humid);
                    break;
                case "Fair":
                    summary = context.getString(R.string.summary_fair);
                    break;
                case "Ice Pellet":
                    summary = context.getString(R.string.summary_ice_pellet);
                    break;
                case "Ice Crystals":
                    summary = context.getString(R.string.summary_ice_crystals);
                    break;
                case "Cold":
                    summary = context.getString(R.string.summary_cold);
                    break;
                case "Hot":
                    summary = context.getString(R.string.summary_hot);
                    break;
                case "Dry":
                    summary = context.getString(R.string.summary_dry);
                    break;
                case "Wet":
                    summary = context.getString(R.string.summary_wet);
                    break;
            }
        } catch (Exception e) {

            // The error goes to the log and the caller gets an empty string instead of the
            // exception.
            Logger.error(e);
            summary = "";
        }

        return summary;
    }

    /**
     * Gets the location's hour by formatting the timestamp with the "HH" pattern under the
     * entity's offset, then parsing that text as an integer. A null entity yields 12, which the
     * 6-through-18 day window treats as day. The time goes to formatTime unchanged, while
     * getCurrentHour first scales its seconds by 1000, so callers pass milliseconds here.
     */
    public static int getHourOfDay(long time, WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            return 12;
        }

        return Integer.parseInt(DateFormatUtils.formatTime(time, getOffsetMillis(weatherEntity), "HH"));
    }

    public static int getCurrentHour(WeatherEntity weatherEntity) {
        if (weatherEntity == null) {
            return 12;
        }

        // The 1000L literal forces long multiplication, so converting seconds to milliseconds
        // cannot overflow int.
        return Integer.parseInt(DateFormatUtils.formatTime(weatherEntity.getCurrently().getTime() * 1000L,
                getOffsetMillis(weatherEntity), "HH"));
    }

    /**
     * Requires a non-null context, since every path reads a string from it. The bands are below 3
     * low, 3 to below 6 moderate, 6 to below 8 high, 8 to below 11 very high, and 11 and up
     * extreme; 7.9 reads high and 8.0 very high.
     */
    public static String getUvIndexLabel(Context context, float uvIndex) {

        if (uvIndex < 3.0f) {
            return context.getString(R.string.uv_low);
        } else if (uvIndex < 6.0f) {
            return context.getString(R.string.uv_moderate);
        } else if (uvIndex < 8.0f) {
            return context.getString(R.string.uv_high);
        } else if (uvIndex < 11.0f) {
            return context.getString(R.string.uv_very_high);
        }

        return context.getString(R.string.uv_extreme);
    }

    /**
     * Returns null or the input itself when the context or summary is null. With translateByPart
     * set, a compound summary is translated part by part and rejoined with the localized
     * conjunction; otherwise the whole text goes to translateSummary as one phrase.
     */
    public static String localizeSummary(String summary, Context context, boolean translateByPart) {

        if (context == null || summary == null) {
            return summary;
        }

        // The split is case-sensitive and needs a space on each side, so "Rain And Breezy" is not
        // split and is translated as a whole.
        if (translateByPart && summary.contains(" and ")) {
            String sumPart;
            StringBuilder stringBuilder = new StringBuilder();
            String[] summaryParts = summary.split(" and ");

            for (int i = 0; i < summaryParts.length; i++) {
                sumPart = summaryParts[i];

                // The localized conjunction goes between parts, never before the first: "Rain and
                // Breezy" becomes translated Rain, a space, summary_and, a space, then translated
                // Breezy.
                if (i > 0) {
                    stringBuilder.append(" ");
                    stringBuilder.append(context.getString(R.string.summary_and));
                    stringBuilder.append(" ");
                }

                // Trimming each part lets extra spaces around " and " still match
                // translateSummary's exact cases. A part that fails translation adds an empty
                // string, and the final trim removes the leading or trailing space this leaves.
                stringBuilder.append(translateSummary(sumPart.trim(), context));
            }

            return stringBuilder.toString().trim();
        } else {
            return translateSummary(summary, context);
        }
    }

    /**
     * A null context returns an empty string, since every direction label comes from resources.
     */
    public static String getWindDirection(double bearing, Context context) {

        if (context == null) {
            return "";
        }

        // The labels run clockwise from north in 16 steps. Adding 11.25 before dividing centres
        // each label on its bearing: 100 gives 111.25 / 22.5 = 4.94, truncated to 4, east; 350
        // gives 16.06, truncated to 16, which % 16 wraps to north.
        String[] directions = {
                context.getString(R.string.direction_north),
                context.getString(R.string.direction_north_north_east),
                context.getString(R.string.direction_north_east),
                context.getString(R.string.direction_east_north_east),
                context.getString(R.string.direction_east),
                context.getString(R.string.direction_east_south_east),
                context.getString(R.string.direction_south_east),
                context.getString(R.string.direction_south_south_east),
                context.getString(R.string.direction_south),
                context.getString(R.string.direction_south_south_west),
                context.getString(R.string.direction_south_west),
                context.getString(R.string.direction_west_south_west),
                context.getString(R.string.direction_west),
                context.getString(R.string.direction_west_north_west),
                context.getString(R.string.direction_north_west),
                context.getString(R.string.direction_north_north_west),
        };

        // Each of the 16 compass sectors spans 22.5 degrees, centred on its direction
        return directions[(int) ((bearing + 11.25) / 22.5) % 16];
    }

    /**
     * Uses the same bucketing as getMoonPhaseName but returns a drawable id: 0.0 and 1.0 both give
     * moon_8, and the open intervals between quarters give moon_1, moon_3, moon_5 and moon_7.
     * Values outside 0 to 1 leave the initial 0.
     */
    public static int getMoonPhaseDrawable(double moonPhaseValue) {

        int moonPhase = 0;

        if (moonPhaseValue == 0.0) {
            moonPhase = R.drawable.moon_8;

        } else if (0 < moonPhaseValue && moonPhaseValue < 0.25) {
            moonPhase = R.drawable.moon_1;

        } else if (moonPhaseValue == 0.25) {
            moonPhase = R.drawable.moon_2;

        } else if (0.25 < moonPhaseValue && moonPhaseValue < 0.5) {
            moonPhase = R.drawable.moon_3;

        } else if (moonPhaseValue == 0.5) {
            moonPhase = R.drawable.moon_4;

        } else if (0.5 < moonPhaseValue && moonPhaseValue < 0.75) {
            moonPhase = R.drawable.moon_5;

        } else if (moonPhaseValue == 0.75) {
            moonPhase = R.drawable.moon_6;

        } else if (0.75 < moonPhaseValue && moonPhaseValue < 1.0) {
            moonPhase = R.drawable.moon_7;

        } else if (moonPhaseValue == 1.0) {
            moonPhase = R.drawable.moon_8;
        }

        return moonPhase;
    }
}
