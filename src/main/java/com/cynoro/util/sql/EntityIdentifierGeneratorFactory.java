package com.cynoro.util.sql;

/**
 * Gives the EntityIdentifierGenerator the DAOs use.
 */
public class EntityIdentifierGeneratorFactory {

    private EntityIdentifierGeneratorFactory() {
    }

    public static EntityIdentifierGenerator getGenerator() {
        return new SequenceEntityIdentifierGenerator();
    }
}
