/**
 * Declares, for the package's generic screens, a search form with a title field and a hidden
 * FieldType.NUMERO recipient field on row one, plus a title column 500 wide in the result table.
 */
@ArchSearchFields({@ArchSearchField(clazzEntity = CommunicationEntity.class, attribute = "title", label = "label.titulo", type = FieldType.DESCRICAO, row = 1, column = 1, span = 6),
        @ArchSearchField(clazzEntity = CommunicationEntity.class, attribute = "to", label = "label.destinatario", type = FieldType.NUMERO, row = 1, column = 2, span = 6, hide = true)})
@ArchColumnDataTable(clazzEntity = CommunicationEntity.class, attribute = "title", title = "label.titulo", width = 500, type = FieldType.DESCRICAO)
package com.pelredex.communication;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFields;
import com.pelredex.type.FieldType;
