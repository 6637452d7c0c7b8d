/*
 * Persistent communication row that maps type, code, title, body, an optional link, and sender and
 * recipient ids to its table. The id comes from a database sequence. It extends the multi-tenant
 * CRUD base and is marked cacheable. Instances are built by the JPA provider or copied from any
 * ICommunication, and getLink supplies a link to the list page when none is stored.
 */
package com.pelredex.communication;

import com.pelredex.crud.entity.CrudMultiTenantEntity;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

@Table(name = "tb_comunicacaomensagem")
@Entity
@SequenceGenerator(name = "ComunicacaoMensagemIdSequence",
    sequenceName = "sq_idcomunicacaomensagem", allocationSize = 1)
@Cacheable
public class CommunicationEntity extends CrudMultiTenantEntity {

  /**
   * With allocationSize 1, each new row fetches the next sequence value and no block of ids is
   * reserved in memory, so the sequence itself must step by 1.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE,
      generator = "ComunicacaoMensagemIdSequence")
  @Column(name = "id_comunicacaomensagem")
  private Long id;

  @Column(name = "tp_comunicacaomensagem")
  private Integer type;

  @Column(name = "cd_comunicacaomensagem")
  private Long code;

  @Column(name = "ds_titulo", nullable = false, length = 500)
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String title;

  @Column(name = "mm_corpo", nullable = false, length = 4000)
  @Size(max = 4000, message = "{message.maxSizeExceeded}")
  private String body;

  @Column(name = "ee_link", length = 500)
  @Size(max = 500, message = "{message.maxSizeExceeded}")
  private String link;

  /**
   * Sender and recipient are required columns; the list page filters on the recipient and checks
   * ownership against it.
   */
  @Column(name = "cd_remetente", nullable = false)
  private Long from;

  @Column(name = "cd_destinatario", nullable = false)
  private Long to;

  public CommunicationEntity() {
  }

  /**
   * Copies every ICommunication field, id included, so an entity built from an in-memory Message
   * keeps whatever id that message holds.
   */
  public CommunicationEntity(ICommunication communication) {
    setId(communication.getId());
    setType(communication.getType());
    setCode(communication.getCode());
    setTitle(communication.getTitle());
    setBody(communication.getBody());
    setFrom(communication.getFrom());
    setTo(communication.getTo());
    setLink(communication.getLink());
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Long getCode() {
    return code;
  }

  public void setCode(Long code) {
    this.code = code;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public Long getFrom() {
    return from;
  }

  public void setFrom(Long from) {
    this.from = from;
  }

  public Long getTo() {
    return to;
  }

  public void setTo(Long to) {
    this.to = to;
  }

  /**
   * Because mapping annotations sit on fields, JPA reads the field directly, so the stored column
   * keeps null while callers see the fallback. Example: id 42 with a null or empty link returns
   * "../communication/communicationList.jsf?id=42", which the list action reads back as its id
   * parameter. With a null id the raw link is returned as is.
   */
  public String getLink() {
    if ((link == null || link.isEmpty()) && id != null) {
      return "../communication/communicationList.jsf?id=" + id;
    }
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

}
