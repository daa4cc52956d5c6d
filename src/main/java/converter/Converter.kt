package converter

/**
 * Use this interface to declare one conversion between two entities.
 *
 * @param ENTITY The entity that results after the conversion.
 * @param JSON The entity that has to be converted.
 */
interface Converter<ENTITY, JSON> {

    /**
     * Use this method to convert one entity into another.
     *
     * @param json JSON response to convert.
     *
     * @return Entity converted.
     */
    fun convert(json: JSON): ENTITY?
}
