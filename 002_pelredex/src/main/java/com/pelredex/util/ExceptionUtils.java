package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.BaseException;

import javax.enterprise.event.ObserverException;
import javax.persistence.OptimisticLockException;

public final class ExceptionUtils {

  private ExceptionUtils() {
  }

  /**
   * Gathers into a new instance of classe the lists of the cause, the exception itself and an
   * ObserverException's cause, plus the concurrency message for OptimisticLockException. If
   * nothing was gathered, the original exception is added. classe needs an accessible no-arg
   * constructor. If it cannot be created, the original is returned as T, and a mismatched type
   * fails at the caller with ClassCastException.
   */
  public static <T extends BaseException> T trataException(Class<T> classe, Exception excecaoOriginal) {
    LogUtils.generate(excecaoOriginal);

    try {
      T retorno = classe.newInstance();

      //se a causa for BaseException com lista nao vazia, adiciona a lista dela
      if (excecaoOriginal.getCause() != null
          && BaseException.class.isAssignableFrom(excecaoOriginal.getCause().getClass())
          && !((BaseException) excecaoOriginal.getCause()).getListaExcecao().isEmpty()) {
        retorno.adiciona(((BaseException) excecaoOriginal.getCause()).getListaExcecao());
      }

      //se a exception for da classe BaseException e tiver lista nao vazia trata ela
      if (BaseException.class.isAssignableFrom(excecaoOriginal.getClass())
          && !((BaseException) excecaoOriginal).getListaExcecao().isEmpty()) {
        retorno.adiciona(((BaseException) excecaoOriginal).getListaExcecao());
      }

      if (ObserverException.class.isAssignableFrom(excecaoOriginal.getClass())) {
        ObserverException oe = (ObserverException) excecaoOriginal;
        //se a causa for da classe BaseException e tiver lista nao vazia trata ela
        if (oe.getCause() != null && BaseException.class.isAssignableFrom(oe.getCause().getClass())
            && !((BaseException) oe.getCause()).getListaExcecao().isEmpty()) {
          retorno.adiciona(((BaseException) oe.getCause()).getListaExcecao());
        }
      }

      if (excecaoOriginal instanceof OptimisticLockException) {
        retorno.adiciona(BundleUtils.messageBundle("message.erroConcorrencia"));
      }

      if (retorno.getListaExcecao().isEmpty()) {
        retorno.adiciona(excecaoOriginal);
      }

      return retorno;
    } catch (InstantiationException | IllegalAccessException e) {
      LogUtils.warning("ERRO TRATAMENTO ERRO(S): " + e);
      return (T) excecaoOriginal;
    }
  }

}
